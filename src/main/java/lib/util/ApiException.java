package lib.util;

/**
 * Extends Throwable directly, so catch (Exception) blocks do not catch it. The error code is 0
 * unless given.
 */
public class ApiException extends Throwable {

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
