// Stand-in for kotlinx.coroutines.DiagnosticCoroutineContextException.
package unnamed;

/** Names the context an exception happened in; carries no stack trace of its own. */
public final class ContextDiagnosticException extends RuntimeException {
    public ContextDiagnosticException(CallContext context) {
        super(String.valueOf(context));
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
