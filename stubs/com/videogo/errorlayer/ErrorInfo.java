// Stand-in for the EZVIZ cloud-camera SDK's error record: the code and text of a failed cloud or player request.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;

    public ErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }
}
