/*
 * Tests Scan's camera scan and bitmap decoding under Robolectric. setUp calls
 * markPackagedForTest(8, true) before the page is built, and tearDown undoes it, so the flag stays
 * out of other tests; notPackagedShowsTheNoticeOnly clears it early itself. scanAndAnswer grants
 * the camera, checks that ScanKitActivity was started for result and plays its answer. qrCode
 * draws real QR codes with ZXing so that decodeBitmap has something to read.
 */
package com.lt.plugin.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.lt.plugin.ActivityBase;
import com.lt.plugin.PluginResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private final List<String> results = new ArrayList<>();
    private final Scan scan = new Scan();
    private ActivityBase page;

    @Before
    public void setUp() {
        PluginResult.markPackagedForTest(8, true);
        page = Robolectric.buildActivity(ActivityBase.class).setup().get();
    }

    @After
    public void tearDown() {
        PluginResult.markPackagedForTest(8, false);
    }

    /**
     * Starts a scan with the camera granted and answers as the scan screen would.
     */
    private void scanAndAnswer(int resultCode, Intent answer) {
        // The grant comes before startScan, so no permission request is made and the scan screen
        // starts directly.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan.startScan(page, results::add, null);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ScanKitActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(started.intent, resultCode, answer);
    }

    @Test
    public void startScanGivesTheScannedText() {
        scanAndAnswer(Activity.RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan("https://example.com/a")));
        assertEquals(List.of("https://example.com/a"), results);
    }

    @Test
    public void cancelledScanGivesEmptyText() {
        // Cancelling still calls back, with "" rather than nothing.
        scanAndAnswer(Activity.RESULT_CANCELED, null);
        assertEquals(List.of(""), results);
    }

    @Test
    public void refusedCameraGivesToastAndEmptyText() {
        // The camera is not granted here, so startScan asks for permission instead. The refusal is
        // fed back through the page's onRequestPermissionsResult.
        scan.startScan(page, results::add, null);
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(page.getString(ScanResources.StringResources.scan_qr_error), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(""), results);
    }

    @Test
    public void notPackagedShowsTheNoticeOnly() {
        // When not packaged, startScan only shows a toast and never calls back, and decodeBitmap
        // answers "" even for a valid code.
        PluginResult.markPackagedForTest(8, false);
        scan.startScan(page, results::add, null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not packaged"));
        assertTrue(results.isEmpty());
        assertEquals("", scan.decodeBitmap(page, qrCode("text")));
    }

    @Test
    public void decodeBitmapGivesTheCodesText() throws Exception {
        assertEquals("hello scan", scan.decodeBitmap(page, qrCode("hello scan")));
        // A plain white bitmap holds no code and decodes to "".
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertEquals("", scan.decodeBitmap(page, blank));
    }

    private static Bitmap qrCode(String text) {
        try {
            // The 200 by 200 matrix is copied pixel by pixel, with true drawn as black. Any
            // encoding failure becomes an AssertionError, so callers need no throws clause.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
