/*
 * The default hook attaches exception to cause through Throwable.addSuppressed.
 */
package platform;

/**
 * Platform hooks; app.errors.ThrowableSuppressor overrides addSuppressed.
 */
public class PlatformSupport {
    public void addSuppressed(Throwable cause, Throwable exception) {
        cause.addSuppressed(exception);
    }
}
