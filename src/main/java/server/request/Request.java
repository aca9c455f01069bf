package server.request;

/**
 * A request, as handed to a RequestListener; the listener interface reads nothing from it.
 */
public class Request {
}
