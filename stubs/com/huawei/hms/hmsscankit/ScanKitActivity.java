// Stand-in for Huawei ScanKit's camera screen: the camera is a device and is not rebuilt. It shows
// an empty screen and, once closed, answers RESULT_CANCELED, as a scan given up would.
package com.huawei.hms.hmsscankit;

import android.app.Activity;

/**
 * Unlike ScanKit's own screen, this empty body never returns an HmsScan; tests supply one through
 * receiveResult.
 */
public class ScanKitActivity extends Activity {
}
