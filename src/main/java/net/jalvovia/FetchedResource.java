/*
 * Describes a fetched resource: URL, MIME type, HTML check, stream and value.
 */
package net.jalvovia;

import java.io.InputStream;

public interface FetchedResource {

  String getUrl();

  String getMimeType();

  boolean isHtml();

  InputStream openStream();

  String value();
}
