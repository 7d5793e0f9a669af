/*
 * IOException raised for an unhandled content type, carrying the offending MIME type and URL for
 * its string form.
 */
package net.jalvovia;

import java.io.IOException;

/**
 * An {@link IOException} describing an unhandled content type.
 */
public final class UnsupportedContentTypeException extends IOException {
  public String mimeType;
  public String url;

  public UnsupportedContentTypeException(String mimeType,
                                         String url) {
    super("Unhandled content type. Must be text/*, application/xml, or " +
              "application/xhtml+xml");
    this.mimeType = mimeType;
    this.url = url;
  }

  @Override
  public final String toString() {
    // This appends the type and URL after the class name and message, for example ".
    // Mimetype=image/png, URL=" followed by the URL.
    return super.toString() + ". Mimetype=" + this.mimeType +
        ", URL=" + this.url;
  }
}
