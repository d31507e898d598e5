package ru.melvenor.app;

/**
 * Mode 0 treats continuation as a UnaryFunction given the cause; any other mode resumes a
 * SuspendedContinuation with the job's outcome.
 */
public final class ResumeJobNode extends JobNode {
    public final int mode;
    public final Object continuation;

    public ResumeJobNode(Object continuation, int mode) {
        super();
        this.mode = mode;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (mode) {
            case 0: {
                this.resume((Throwable) p1);
                // Both modes return the same value after resuming.
                return Resource.INSTANCE;
            }
            default:
                this.resume((Throwable) p1);
                return Resource.INSTANCE;
        }
    }

    @Override
    public final void resume(Throwable cause) {
        switch (mode) {
            case 0:
                ((UnaryFunction) continuation).invoke(cause);
                break;
            default:
                Object state = this.getJob().getState();
                // A failed job resumes with its cause as a failure; otherwise with the unboxed
                // final state.
                if (state instanceof FailedState) {
                    SuspendedContinuation cont = ((SuspendedContinuation) continuation);
                    cont.resumeWith(ViewBinder.createFailure(((FailedState) state).cause));
                    return;
                }
                SuspendedContinuation cont = ((SuspendedContinuation) continuation);
                cont.resumeWith(JobStates.unboxState(state));
                break;
        }
    }
}
