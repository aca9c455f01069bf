package hosts;

/**
 * A host's settings, as stored in a request bean (server.request.RequestConfig); the
 * bean only keeps it.
 */
public class Host {
}
