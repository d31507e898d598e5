package ru.melvenor.app;

/**
 * Completion handler that is attached to a job.
 */
public abstract class JobNode extends CompletionNode implements Disposable, IncompleteState {
    public JobCore job;

    @Override
    public final boolean isScopeActive() {
        return true;
    }

    @Override
    public final HandlerList getParentHandle() {
        return null;
    }

    public final JobCore getJob() {
        JobCore job = this.job;
        if (job == null) {
            // An unset job fails here, so toString and detachFromJob also fail before the job is
            // assigned.
            Checks.throwUninitialized("job");
            throw null;
        }
        return job;
    }

    @Override
    public final void detachFromJob() {
        JobCore job = getJob();
        Object state;
        // Retries until this node is swapped for EMPTY_ACTIVE, or the state no longer holds this
        // node.
        do {
            state = job.getState();
            if (!(state instanceof JobNode)) {
                // The state holds a handler list, so the node removes itself from it.
                if ((state instanceof IncompleteState) && ((IncompleteState) state).getParentHandle() != null) {
                    remove();
                }
                return;
            }
            // Another single node has replaced this one, so there is nothing to detach.
            if (state != this) {
                return;
            }
        } while (!JobCore.STATE.compareAndSet(job, state, JobStates.EMPTY_ACTIVE));
    }

    @Override
    public final String toString() {
        // For example, "ResumeJobNode@1f[job@2a]".
        return getClass().getSimpleName() + '@' + DebugStrings.hexAddress(this) + "[job@" + DebugStrings.hexAddress(getJob()) + ']';
    }


}
