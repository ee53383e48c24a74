/*
 * Checks the scanner screen from camera frame to result. A synthetic frame goes through the ZXing
 * scanner view into the result dialog, the history and the clipboard. Texts fed directly to
 * handleResult check the dialog labels and the copy setting. Each test starts from default
 * settings, a fresh MainActivity and the camera its scanner view holds, so the torch and
 * permission checks act on that same camera and activity.
 */
package com.norrevex.qrbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norrevex.qrbarcodescanner.activities.MainActivity;
import com.norrevex.qrbarcodescanner.data.DBAdapter;
import com.norrevex.qrbarcodescanner.datamodels.SettingsModel;

import java.util.Arrays;
import java.util.concurrent.Callable;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private MainActivity main;
    private Camera camera;

    /** An NV21 preview frame, white, with the QR code of the text in its middle. */
    private static byte[] frameWithQrCode(String text, int width, int height) throws Exception {
        // QRCodeWriter renders the code at least 100 by 100 pixels, one boolean per pixel.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 100, 100);
        // NV21 holds a full-size luma plane followed by interleaved chroma at quarter resolution.
        // A 640 by 480 preview therefore needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 255 is white.
        Arrays.fill(frame, (byte) 255);
        // Chroma 128 means no colour, so together with the white luma the frame is plain white.
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // Centres the code: with a 640 by 480 preview and a 100-pixel code, left is 270 and top is
        // 190. The preview must be at least as large as the code, or the indices fall outside the
        // frame.
        int left = (width - code.getWidth()) / 2, top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Dark modules become luma 0. Only the luma plane is written, because ZXing reads
                // only brightness from a frame.
                if (code.get(x, y)) frame[(top + y) * width + left + x] = 0;
            }
        }
        return frame;
    }

    @Before
    public void setUp() throws Exception {
        AppHost.installWithDefaultSettings();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Keeps the camera the scanner view was given, so tests read the preview size and flash
        // mode from the same object.
        camera = AppHost.cameraReady((ZXingScannerView) main.findViewById(R.id.scannerView));
    }

    @Test
    public void cameraFrameWithQrCodeIsShownSavedAndCopied() throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameWithQrCode("https://example.com/qr", size.width, size.height));
        // Lets the work posted to the main looper run, so the dialog, the history row and the clip
        // exist before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Weblink", ((TextView) dialog.findViewById(R.id.textViewResultTitle)).getText().toString());
        assertEquals("https://example.com/qr", ((TextView) dialog.findViewById(R.id.textViewResultDetail)).getText().toString());
        assertEquals(1, DBAdapter.getHistoryCount());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.com/qr", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Skips the camera: hands the text straight to handleResult and reads the title of the dialog
     * that opens.
     */
    private String labelOf(String text) {
        main.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewResultTitle)).getText().toString();
    }

    @Test
    public void labelsFollowTheCodesOrder() {
        assertEquals("Weblink", labelOf("example.com"));
        // The address also contains a domain, yet it must be labelled Email. The spaced number
        // must be Phone No, and plain words fall through to Text.
        assertEquals("Email", labelOf("someone@example.com"));
        assertEquals("Phone No", labelOf("+1 555 123 4567"));
        assertEquals("Text", labelOf("hello world"));
    }

    @Test
    public void copySettingOffLeavesTheClipboardAlone() {
        SettingsModel settings = DBAdapter.getSettingsData();
        // Stored before the scan so handleResult reads it; with copied_no the scan must place no
        // clip at all.
        settings.setCopied("copied_no");
        DBAdapter.updateSettingsData(settings);
        labelOf("hello world");
        assertFalse(((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void flashItemTogglesTheTorch() {
        shadowOf(main).clickMenuItem(R.id.action_flash);
        // The first tap sets torch mode and the second sets flash back to off, starting from the
        // camera's state after setup.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        shadowOf(main).clickMenuItem(R.id.action_flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
    }

    @Test
    public void grantedCameraPermissionShowsSnackbar() {
        // Setting up MainActivity already asked for the camera permission with request code 13,
        // and the test answers that request as granted.
        assertEquals(13, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(13, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(AppHost.shows(main.getWindow(), "Permission Granted Successfully!"));
    }
}
