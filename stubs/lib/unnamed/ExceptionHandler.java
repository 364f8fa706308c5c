// Stand-in for kotlinx.coroutines.CoroutineExceptionHandler.
package unnamed;

public interface ExceptionHandler {
    void handleException(Throwable exception);
}
