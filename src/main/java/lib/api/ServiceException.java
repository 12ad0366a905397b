package lib.api;

/**
 * A failed service call. Unchecked, like the other request exceptions.
 */
public class ServiceException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
