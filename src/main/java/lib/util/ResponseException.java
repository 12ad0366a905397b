package lib.util;

/**
 * A reply that could not be used. Unchecked, like the request exceptions.
 */
public class ResponseException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
