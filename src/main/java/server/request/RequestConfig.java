package server.request;

/**
 * Holds the request host, request path, HTTP flag and host settings.
 */
public class RequestConfig {

  /**
   * All fields are package-private, so classes in this package can read and write them without the
   * setters.
   */
  String requestHost = null;
  String requestPath = null;
  boolean http = false;
  /**
   * Stays null until setHost is called; callers of getHost must handle that.
   */
  hosts.Host host = null;

  /**
   * Returns the request host.
   *
   * @return the request host.
   */
  public String getRequestHost() {
    return requestHost;
  }

  /**
   * Sets the request host.
   *
   * @param requestHost the request host.
   */
  public void setRequestHost(final String requestHost) {
    this.requestHost = requestHost;
  }

  /**
   * Returns the request path.
   *
   * @return the request path.
   */
  public String getRequestPath() {
    return requestPath;
  }

  /**
   * Sets the request path.
   *
   * @param requestPath the request path.
   */
  public void setRequestPath(final String requestPath) {
    this.requestPath = requestPath;
  }

  /**
   * Tells whether HTTP is enabled.
   *
   * @return true if HTTP is enabled
   */
  public boolean isHttp() {
    return http;
  }

  /**
   * Turns HTTP on or off.
   *
   * @param http true to enable HTTP
   */
  public void setHttp(final boolean http) {
    // Nothing here checks this flag against the host or path, so any combination can be stored.
    this.http = http;
  }

  /**
   * Returns the configured {@link hosts.Host}.
   *
   * @return the configured {@link hosts.Host}.
   */
  public hosts.Host getHost() {
    return host;
  }

  /**
   * Sets the configured {@link hosts.Host}.
   *
   * @param host the configured {@link hosts.Host}.
   */
  public void setHost(final hosts.Host host) {
    this.host = host;
  }

}
