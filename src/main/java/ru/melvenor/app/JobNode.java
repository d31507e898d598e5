package ru.melvenor.app;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.DebugStringsKt;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.NodeList;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

/**
 * Completion handler that is attached to a job.
 */
public abstract class JobNode extends LockFreeLinkedListNode implements Function1, DisposableHandle, Incomplete {
    public JobSupport job;

    // Stands for CompletionHandlerBase.invoke(Throwable), which a Java class cannot inherit.
    public abstract void resume(Throwable cause);

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final NodeList getList() {
        return null;
    }

    public final JobSupport getJob() {
        JobSupport job = this.job;
        if (job == null) {
            // An unset job fails here, so toString and dispose also fail before the job is
            // assigned.
            Intrinsics.throwUninitializedPropertyAccessException("job");
            throw null;
        }
        return job;
    }

    @Override
    public final void dispose() {
        JobSupport job = getJob();
        Object state;
        // The real JobSupport swaps a single node for EMPTY_ACTIVE through a private CAS; it never
        // holds this class as its single node, so one read of the state is enough.
        do {
            state = job.getState$kotlinx_coroutines_core();
            if (!(state instanceof JobNode)) {
                // The state holds a handler list, so the node removes itself from it.
                if ((state instanceof Incomplete) && ((Incomplete) state).getList() != null) {
                    remove();
                }
                return;
            }
            // Another single node has replaced this one, so there is nothing to detach.
            if (state != this) {
                return;
            }
        } while (false);
    }

    @Override
    public final String toString() {
        // For example, "ResumeJobNode@1f[job@2a]".
        return getClass().getSimpleName() + '@' + DebugStringsKt.getHexAddress(this) + "[job@" + DebugStringsKt.getHexAddress(getJob()) + ']';
    }


}
