// Stand-in for the QQ open SDK, which no registry serves; QQ sign-in is a service not had here.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in and share go through the QQ app: its activity is started for a result, and that result
 * comes back through onActivityResultData. The QQ app answers with extras: "response" (JSON) on
 * success, "error_code" with "error_msg" and "error_detail" on an error, "warning" with a code.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final String ACTION_SHARE_TO_QQ = "com.tencent.tauth.action.SHARE_TO_QQ";
    public static final String ACTION_SHARE_TO_QZONE = "com.tencent.tauth.action.SHARE_TO_QZONE";
    private static final int REQUEST_LOGIN = 0x5101;
    private static final int REQUEST_SHARE_TO_QQ = 0x5102;
    private static final int REQUEST_SHARE_TO_QZONE = 0x5103;

    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        start(activity, new Intent(ACTION_LOGIN).putExtra("scope", scope), REQUEST_LOGIN);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, new Intent(ACTION_SHARE_TO_QQ).putExtra("params", params), REQUEST_SHARE_TO_QQ);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, new Intent(ACTION_SHARE_TO_QZONE).putExtra("params", params), REQUEST_SHARE_TO_QZONE);
    }

    private void start(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent.setPackage(QQ_PACKAGE).putExtra("appid", token.getAppId()), requestCode);
    }

    /**
     * Turns the QQ app's result into one listener call. False when the request was not this SDK's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_SHARE_TO_QQ && requestCode != REQUEST_SHARE_TO_QZONE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra("error_code")) {
            listener.onError(new UiError(data.getIntExtra("error_code", -1),
                    data.getStringExtra("error_msg"), data.getStringExtra("error_detail")));
        } else if (data.hasExtra("warning")) {
            listener.onWarning(data.getIntExtra("warning", 0));
        } else {
            String response = data.getStringExtra("response");
            try {
                listener.onComplete(new JSONObject(response == null ? "" : response));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "bad response", response));
            }
        }
        return true;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }
}
