package hosts;

/**
 * A host's settings, as stored in a request bean (errorListeners.server.request.Lexicon); the
 * bean only keeps it.
 */
public class Host {
}
