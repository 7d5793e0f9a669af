package net.jalvovia;

import java.io.IOException;

/**
 * Wraps an {@link IOException} in an unchecked exception.
 */
public final class IoRuntimeException
    extends RuntimeException {

  /**
   * The IOException becomes the cause, so getCause() returns it.
   */
  public IoRuntimeException(IOException original) {
    super(original);
  }
}
