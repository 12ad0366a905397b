package lib.util;

/**
 * A failed request. Unchecked: callers catch it around API calls, none of which declares it.
 */
public class RequestException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
