package com.norrevex.qrbarcodescanner.abstracts;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks for runtime permissions and reports a grant through onPermissionsGranted with the request
 * code that asked for it.
 */
public abstract class RuntimePermissionsAppCombatActivity extends AppCompatActivity {

    public abstract void onPermissionsGranted(int requestCode);

    /**
     * Returns true when the camera permission is already held. Otherwise the user is asked, and
     * the answer arrives in onRequestPermissionsResult with this request code.
     */
    public boolean isCameraPermissionGranted(int requestCode) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestCode);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        }
    }
}
