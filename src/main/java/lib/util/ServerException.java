package lib.util;

/**
 * An error reported by the server. Unchecked, like the request exceptions.
 */
public class ServerException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
