package org.cyvirix.aiimage;

/**
 * AIImage error code.
 *
 */
public class AIImageError
{
    /**
     * The order of constants matters if any code relies on ordinal values, so add new codes at the
     * end.
     */
    public enum AIImageErrorCode {
        /** Successful. */
        AIIMAGE_SUCCESS,
        /** Image type not supported. */
        AIIMAGE_UNSUPPORTED_TYPE,
        /** The service is busy, please try later. */
        AIIMAGE_BUSY,
        /** Timeout. */
        AIIMAGE_TIMEOUT,
        /** Invalid image from local or remote. */
        AIIMAGE_IMAGE_INVALID,
        /** Failed starting thread for require task. */
        AIIMAGE_IMAGE_THREAD_FAIL,
        /** Network error. */
        AIIMAGE_NETWORK_ERROR,
        /** HTTP error code. */
        AIIMAGE_HTTP_ERROR,
        /** Server error. */
        AIIMAGE_SERVER_ERROR,
        /** Local errors, such as IO, process errors. */
        AIIMAGE_LOCAL_ERROR,
        /** All unknown errors. */
        AIIMAGE_UNKNOWN_ERROR        
    }

    /**
     * Not set by the constructor, so it stays null unless a caller assigns it.
     */
    public AIImageErrorCode mCode;
    /**
     * Defaults to zero; nothing here sets it, so any extra detail for a code such as an HTTP
     * status must be assigned by the caller.
     */
    public int mRefCode;
    
    /** Constructor. */
    AIImageError(AIImageErrorCode code) {
        mCode = code;
    }    
}
