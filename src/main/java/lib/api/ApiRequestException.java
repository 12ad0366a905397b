package lib.api;

/**
 * A failed API request. Unchecked, like the other request exceptions.
 */
public class ApiRequestException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
