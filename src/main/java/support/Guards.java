/*
 * A static check that throws NullPointerException for null and returns otherwise; the class cannot
 * be instantiated.
 */
package support;

/**
 * Guard used by app.collections.NullFuture: fails on a null value.
 */
public final class Guards {
    private Guards() {
    }

    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
