package lib.util;

/**
 * Unchecked. lib.api.ApiException, which ApiClient throws, extends it, so catch (ApiException)
 * blocks catch failed requests. The error code is 0 unless given.
 */
public class ApiException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    
    private int mErrorCode = 0;
    
    public ApiException(final String message) {
        super(message);
    }
    
    public ApiException(final String message, final int code ) {
        super(message);
        mErrorCode = code;
    }
    
    public int getErrorCode() {
        return mErrorCode;
    }
}
