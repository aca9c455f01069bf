/*
 * Declares a listener interface with two callbacks, each taking a Request.
 */
package server.request;

public interface RequestListener {

  public void requestStarted(Request request);

  public void requestFinished(Request request);
}
