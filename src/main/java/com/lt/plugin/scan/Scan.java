/*
 * Exposes camera scanning and still-image code decoding through the HMS scan kit, with both paths
 * behind the same packaging check. startScan asks for the camera permission. Only on approval does
 * startScanActivity register a one-shot result listener, and it does so before launching the
 * scanner so the listener is in place when the result arrives. Both paths report failure as an
 * empty string rather than null.
 */
package com.lt.plugin.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.lt.plugin.ActivityBase;
import com.lt.plugin.IScan;
import com.lt.plugin.JsCallback;
import com.lt.plugin.PluginResult;
import com.lt.plugin.ResultCallback;
import com.lt.plugin.Utils;

public class Scan implements IScan {
    @Override
    public void startScan(final ActivityBase activity, final ResultCallback<String> callback, JsCallback<ActivityBase, ResultCallback<String>> iScanCallback) {
        // When the check fails the user is told and the callback is never invoked, so callers must
        // not wait on it.
        if (!PluginResult.isPackaged(8)) {
            Utils.showNotPackaged(activity, "", "scan");
            return;
        }
        activity.requestPermissions(new ActivityBase.PermissionCallback() {
            @Override
            public void onResult(boolean allow) {
                if (allow) {
                    startScanActivity(activity, callback, iScanCallback);
                } else {
                    Utils.showToast(activity, ScanResources.StringResources.scan_qr_error);
                    if (callback != null) {
                        // Denial reports "" just like a scan that found nothing, so the result
                        // alone does not tell the two apart.
                        callback.onResult("");
                    }
                }
            }
        }, ScanResources.StringResources.rationale_ask_again, Manifest.permission.CAMERA);
    }

    /**
     * 解析图片
     *
     * @return 如果为空，就是解析失败
     */
    @Override
    public String decodeBitmap(Context context, Bitmap bitmap) {
        if (!PluginResult.isPackaged(8)) {
            Utils.showNotPackaged(context, "", "scan");
            return "";
        }
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                //set the type of the barcode to be recognized
                .setHmsScanTypes(0)
                .create();
        // Only the first detected code is returned; if one image holds several codes, the rest are
        // dropped.
        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(context, bitmap, options);
        if (hmsScans != null && hmsScans.length > 0) {
            return hmsScans[0].originalValue;
        }
        return "";
    }

    private void startScanActivity(final ActivityBase activity, final ResultCallback<String> callback, JsCallback<ActivityBase, ResultCallback<String>> iScanCallback) {
        activity.setOnActivityResultListener(new ActivityBase.OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // 801 must equal the request code passed to ScanUtil.startScan below; results for
                // other codes are ignored and leave this listener installed.
                if (requestCode == 801) {
                    // Removed before anything else, so a later activity result cannot reach this
                    // scan's callback a second time.
                    activity.setOnActivityResultListener(null);
                    if (callback == null) {
                        return;
                    }
                    String result = null;
                    if (resultCode == Activity.RESULT_OK) {
                        HmsScan scan = data.getParcelableExtra(ScanUtil.RESULT);
                        if (scan != null) {
                            result = scan.originalValue;
                        }
                    }
                    // A cancelled scan, or a result without an HmsScan, leaves result null, and it
                    // is turned into "" here.
                    if (result == null) {
                        result = "";
                    }
                    callback.onResult(result);
                }
            }
        });
        ScanUtil.startScan(activity, 801, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(0).create());
    }
}
