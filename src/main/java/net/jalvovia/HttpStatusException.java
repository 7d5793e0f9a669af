package net.jalvovia;

import java.io.IOException;

public final class HttpStatusException extends IOException {
  public int statusCode;
  public String url;

  public HttpStatusException(int statusCode, String url) {
    super("HTTP error fetching URL");
    this.statusCode = statusCode;
    this.url = url;
  }

  /**
   * Gives e.g. "net.jalvovia.HttpStatusException: HTTP error fetching URL. Status=404, URL=" followed
   * by the URL.
   */
  @Override
  public final String toString() {
    return super.toString() + ". Status=" + this.statusCode +
        ", URL=" + this.url;
  }
}
