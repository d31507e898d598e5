/*
 * Job completion node that hands the job's end to a waiting callback. invoke casts its argument to
 * Throwable and passes it to resume, which acts according to mode. For a non-zero mode, resume
 * reads the job's state when it runs, so the job field must be set first or getJob throws.
 */
package ru.melvenor.app;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobSupportKt;

/**
 * Mode 0 treats continuation as a Function1 given the cause; any other mode resumes a
 * Continuation with the job's outcome.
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
    public final Object invoke(Object cause) {
        switch (mode) {
            case 0: {
                // Both branches of invoke do the same thing and return Unit.
                this.resume((Throwable) cause);
                return Unit.INSTANCE;
            }
            default:
                this.resume((Throwable) cause);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final void resume(Throwable cause) {
        switch (mode) {
            case 0:
                ((Function1) continuation).invoke(cause);
                break;
            default:
                // A CompletedExceptionally state resumes the continuation with a failure wrapping
                // its cause; any other state resumes it with the unboxed completion value.
                Object state = this.getJob().getState$kotlinx_coroutines_core();
                if (state instanceof CompletedExceptionally) {
                    Continuation cont = ((Continuation) continuation);
                    cont.resumeWith(ResultKt.createFailure(((CompletedExceptionally) state).cause));
                    return;
                }
                Continuation cont = ((Continuation) continuation);
                cont.resumeWith(JobSupportKt.unboxState(state));
                break;
        }
    }
}
