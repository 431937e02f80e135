// Stand-in for the QQ open SDK, which no registry serves; QQ sign-in is a service not had here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}
