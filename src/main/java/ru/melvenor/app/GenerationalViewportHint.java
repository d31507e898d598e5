/*
 * Immutable pair of a paging generation id and a viewport hint, with value equality. Two instances
 * are equal only when the generation ids match and the hints are equal.
 */
package ru.melvenor.app;

import androidx.paging.ViewportHint;
import kotlin.jvm.internal.Intrinsics;

public final class GenerationalViewportHint {
    public final int generationId;
    public final ViewportHint hint;

    @Override
    public final String toString() {
        return "GenerationalViewportHint(generationId=" + this.generationId + ", hint=" + this.hint + ')';
    }

    public GenerationalViewportHint(int generationId, ViewportHint hint) {
        this.generationId = generationId;
        this.hint = hint;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof GenerationalViewportHint)) {
                return false;
            }
            if (this.generationId != ((GenerationalViewportHint) other).generationId) {
                return false;
            }
            // Intrinsics.areEqual compares with equals and treats two nulls as equal.
            return Intrinsics.areEqual(this.hint, ((GenerationalViewportHint) other).hint);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines both fields so that equal objects hash alike; for example generationId 2 adds
        // 62 to the hint's hash.
        return this.hint.hashCode() + this.generationId * 0x1F;
    }
}
