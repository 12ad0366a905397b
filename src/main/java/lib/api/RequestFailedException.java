package lib.api;

/**
 * A request the server did not carry out. Unchecked, like the other request exceptions.
 */
public class RequestFailedException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
