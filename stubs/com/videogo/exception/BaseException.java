// Stand-in for the EZVIZ cloud-camera SDK's checked exception: carries the service's error code and its ErrorInfo.
package com.videogo.exception;

import com.videogo.errorlayer.ErrorInfo;

public class BaseException extends Exception {
    private final ErrorInfo mErrorInfo;

    public BaseException(String message, int errorCode) {
        super(message);
        mErrorInfo = new ErrorInfo(errorCode, message);
    }

    public int getErrorCode() {
        return mErrorInfo.errorCode;
    }

    /** The ErrorInfo of this failure. */
    public Object getObject() {
        return mErrorInfo;
    }
}
