/*
 * Kotlin one-argument function that maps an inclusive IntRange to that part of sequence, e.g.
 * "hello" with 1..3 gives "ell"; a null range fails the not-null check.
 */
package ru.melvenor.app;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class SequenceMatchLambda extends Lambda implements Function1 {
    public final CharSequence sequence;

    public SequenceMatchLambda(CharSequence charSequence) {
        super(1);
        sequence = charSequence;
    }

    @Override
    public final Object invoke(Object obj) {
        IntRange range = (IntRange) obj;
        Intrinsics.checkNotNullParameter(range, "it");
        return StringsKt.substring(sequence, range);
    }
}
