/*
 * A static-only helper for logging failures. A null result fails the instanceof check and is
 * ignored like any other non-Throwable value.
 */
package errors;

import android.util.Log;

/**
 * Reports a result that carries a failure: a Throwable is logged, any other value is ignored.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Object result) {
        if (result instanceof Throwable) {
            Log.e("ErrorReporter", "failure", (Throwable) result);
        }
    }
}
