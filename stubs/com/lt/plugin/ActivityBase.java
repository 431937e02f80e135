// Stand-in for the app shell's plug-in API (com.lt.plugin), which no registry serves.
package com.lt.plugin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The shell's page activity. Plug-ins ask it for permissions and for the results of the
 * activities they start.
 */
public class ActivityBase extends AppCompatActivity {
    private static final int PERMISSION_REQUEST = 0x7e01;

    private OnActivityResultListener onActivityResultListener;
    private PermissionCallback permissionCallback;

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionCallback {
        void onResult(boolean allow);
    }

    /**
     * Keeps one listener; null clears it.
     */
    public void setOnActivityResultListener(OnActivityResultListener listener) {
        this.onActivityResultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Answers true at once when every permission is granted, else asks Android and answers with
     * what the user chose. The rationale is shown when Android says one is due.
     */
    public void requestPermissions(PermissionCallback callback, int rationaleResId, String... permissions) {
        List<String> missing = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onResult(true);
            return;
        }
        if (rationale) {
            Utils.showToast(this, rationaleResId);
        }
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        boolean allow = grantResults.length > 0;
        for (int result : grantResults) {
            allow &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(allow);
    }

    /**
     * The shell's check before a plug-in's pre-init hook runs; the page always passes it.
     */
    public boolean inX(int moduleId, boolean scene) {
        return true;
    }
}
