// Stands in for the QQ open SDK (QQ sign-in and sharing, not rebuilt): nobody is signed in, QQ is not installed.
package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's error result: a code, a message and a detail, as the app's
 * IUiListener implementations read them.
 */
public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
