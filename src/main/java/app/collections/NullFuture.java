/*
 * A scoped task frame with no caller frame. onResume passes the result to ErrorReporter, and
 * onComplete calls Guards.check(null). Both then throw a NullPointerException through throw null.
 */
package app.collections;

import errors.ErrorReporter;
import frames.StackFrame;
import support.Guards;
import tasks.AbstractTask;

public class NullFuture<T> extends AbstractTask<T> implements StackFrame {
    @Override
    public void onResume(Object result) {
        ErrorReporter.report(result);
        throw null;
    }

    @Override
    public void onComplete(Object result) {
        Guards.check(null);
        throw null;
    }

    @Override
    public final StackFrame getCallerFrame() {
        return null;
    }

    @Override
    public final boolean isScoped() {
        return true;
    }
}
