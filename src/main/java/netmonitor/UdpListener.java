/*
 * Joins the UDP send and receive callbacks, so one listener hears both.
 */
package netmonitor;

public interface UdpListener extends UdpSendListener, UdpReceiveListener{
}
