// Stands in for the QQ open SDK (QQ sign-in and sharing, not rebuilt): nobody is signed in, QQ is not installed.
package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's result listener for sign-in, user info and sharing.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
