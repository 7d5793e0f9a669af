package app.errors;

import common.NullChecks;

import platform.PlatformSupport;

/**
 * Adds one throwable to another as a suppressed throwable.
 *
 * @see Throwable#getSuppressed()
 */
public class ThrowableSuppressor
    extends PlatformSupport {
  @Override
  public final void addSuppressed(
      Throwable cause,
      Throwable exception
  ) {
    NullChecks.checkParameter(cause, "cause");
    NullChecks.checkParameter(exception, "exception");
    // Throwable.addSuppressed rejects a throwable suppressing itself with
    // IllegalArgumentException.
    cause.addSuppressed(exception);
  }
}
