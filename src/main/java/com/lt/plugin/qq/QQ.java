/*
 * Connects the plugin's share and login requests to the Tencent QQ SDK. One Tencent instance is
 * created lazily from the "QQ" config value, and both share and login reuse it. Each request first
 * builds an IUiListener. It then installs a one-shot activity-result listener on the ActivityBase,
 * which passes the returned Intent to Tencent.onActivityResultData with that IUiListener and then
 * removes itself. Only after that does the SDK call start. Share reports a single boolean; login
 * also fetches the user profile and returns the login JSON with the profile added under
 * "userinfo".
 */
package com.lt.plugin.qq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.JsCallback;
import com.lt.plugin.ResultCallback;
import com.lt.plugin.SocialPlatform;
import com.lt.plugin.Utils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQ implements SocialPlatform {
    /**
     * Stays null until initTencent finds a non-empty app id, then is kept and reused by every
     * later share and login on this object.
     */
    private Tencent tencent = null;

    private boolean initTencent(Context context) {
        // Once an instance exists the config is not read again, so a changed "QQ" value takes no
        // effect on this object.
        if (this.tencent != null) {
            return true;
        }
        String appId = Utils.getConfigValue(context, "QQ");
        // A missing or empty app id leaves tencent null, so the next call reads the config again.
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        this.tencent = Tencent.createInstance(appId, context.getApplicationContext());
        return this.tencent != null;
    }

    @Override
    public void share(final ActivityBase activity, Bundle parameters, boolean forSub, final ResultCallback<Boolean> callback) {
        // Without configuration the callback gets false once and no SDK call or result listener is
        // set up.
        if (!initTencent(activity)) {
            Utils.showToast(activity, "No QQ-connect configuration");
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // The four outcomes collapse to one boolean; only onComplete counts as success, so a
        // warning is reported like an error or a cancel.
        final IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                setResult(true);
            }

            @Override
            public void onError(UiError e) {
                setResult(false);
            }

            @Override
            public void onCancel() {
                setResult(false);
            }

            @Override
            public void onWarning(int code) {
                setResult(false);
            }

            private void setResult(boolean isOk) {
                if (callback != null) {
                    callback.onResult(isOk);
                }
            }
        };
        // Registered before the share call so the result Intent coming back from QQ reaches the
        // listener; clearing itself after one result keeps a later, unrelated activity result from
        // being routed to this share.
        activity.setOnActivityResultListener(new ActivityBase.OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Tencent.onActivityResultData(requestCode, resultCode, data, listener);
                activity.setOnActivityResultListener(null);
            }
        });
        // forSub picks Qzone sharing; otherwise the parameters go to a QQ share.
        if (forSub) {
            this.tencent.shareToQzone(activity, parameters, listener);
        } else {
            this.tencent.shareToQQ(activity, parameters, listener);
        }
    }

    @Override
    public void login(final ActivityBase activity, final JsCallback<JSONObject, String> callback) {
        if (!initTencent(activity)) {
            Utils.showToast(activity, "No QQ-connect configuration");
            if (callback != null) {
                // Unlike the later failures, the missing-configuration case gives neither data nor
                // an error message.
                callback.callback(null, null);
            }
            return;
        }
        final IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(final Object response) {
                // The token setup and profile request run on a new thread started here, so the
                // callback is not invoked from the thread that delivered onComplete.
                new Thread() {
                    @Override
                    public void run() {
                        // The cast expects the SDK response to be a JSONObject; optString turns a
                        // missing openid, access_token or expires_in into an empty string.
                        final JSONObject object = (JSONObject) response;
                        QQ.this.tencent.setOpenId(object.optString("openid"));
                        QQ.this.tencent.setAccessToken(object.optString("access_token"), object.optString("expires_in"));
                        // The profile request uses the QQ token built from the openid and access
                        // token set just above, so those two calls must come first.
                        new UserInfo(activity, QQ.this.tencent.getQQToken()).getUserInfo(new IUiListener() {
                            @Override
                            public void onComplete(Object response) {
                                sendResult(response);
                            }

                            @Override
                            public void onError(UiError e) {
                                sendResult(null);
                            }

                            @Override
                            public void onCancel() {
                                sendResult(null);
                            }

                            @Override
                            public void onWarning(int code) {
                                sendResult(null);
                            }

                            // Every profile outcome ends here. Android's JSONObject.put removes
                            // the key when given null, so after a profile failure the login JSON
                            // arrives without "userinfo" but still with a null error; a profile
                            // failure never becomes a login error.
                            private void sendResult(Object result) {
                                if (callback != null) {
                                    try {
                                        object.put("userinfo", result);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    callback.callback(object, null);
                                }
                            }
                        });
                    }
                }.start();
            }

            @Override
            public void onError(UiError e) {
                if (callback != null) {
                    // A null UiError still yields a message, the fixed text "error".
                    callback.callback(null, (e != null) ? e.errorMessage : "error");
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.callback(null, "canceled");
                }
            }

            @Override
            public void onWarning(int code) {
                if (callback != null) {
                    callback.callback(null, "warning " + code);
                }
            }
        };
        activity.setOnActivityResultListener(new ActivityBase.OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Tencent.onActivityResultData(requestCode, resultCode, data, listener);
                activity.setOnActivityResultListener(null);
            }
        });
        // Requests the "all" scope; the result arrives through the activity-result listener
        // registered just above.
        this.tencent.login(activity, "all", listener);
    }
}
