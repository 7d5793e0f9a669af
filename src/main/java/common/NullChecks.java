/*
 * Static null guards that differ only in the exception and message: a bare NullPointerException,
 * an IllegalStateException naming the expression, or a NullPointerException naming the parameter.
 */
package common;

/**
 * Null checks used by app.collections and app.errors: each throws when its value is null.
 */
public final class NullChecks {
    /**
     * The private constructor allows only static use.
     */
    private NullChecks() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
