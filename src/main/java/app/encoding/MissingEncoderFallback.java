package app.encoding;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

/**
 * An {@link ObjectEncoder} that always throws an {@link EncodingException}
 * naming the type of the given object.
 */
public final class MissingEncoderFallback implements ObjectEncoder {

  /**
   * A null object fails with NullPointerException from getClass() before any EncodingException is
   * built.
   */
  @Override public final void encode(
      Object object,
      Object dataEncoder
  ) {
    throw new EncodingException(
        new StringBuilder("Couldn't find encoder for type ")
            .append(object.getClass().getCanonicalName())
            .toString()
    );
  }
}
