package com.norrevex.qrbarcodescanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.android.vending.billing.BillingServiceStandIn;
import com.norrevex.qrbarcodescanner.constants.QRAppData;
import com.norrevex.qrbarcodescanner.data.DBAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric: what the device and the Play Store app give the app.
 */
public final class AppHost {

    public static final Intent BILLING_INTENT =
            new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");

    /**
     * A back camera, a notification sound, the Play Store package with its billing service (the
     * stand-in), and no database left open by an earlier run in this JVM.
     */
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(BILLING_INTENT,
                new ComponentName("com.android.vending", "InAppBillingService"), new BillingServiceStandIn());
        DBAdapter.closeDatabase();
        ReflectionHelpers.setStaticField(DBAdapter.class, "DBHelper", null);
    }

    /**
     * What the splash screen leaves behind: the database open with its default settings row.
     */
    public static void installWithDefaultSettings() {
        install();
        DBAdapter.init(RuntimeEnvironment.getApplication());
        QRAppData.addSettingsData();
    }

    /**
     * Runs the main looper until the condition holds (at most 10 s), while the app's own threads
     * (splash, billing, camera) go on.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits for the scanner view to open the camera on its own thread, then gives its preview the
     * surface that the device would create. Robolectric's surface holder has no Surface, so
     * CameraPreview's own surfaceChanged would stop at once. Returns the opened camera.
     */
    public static Camera cameraReady(final ZXingScannerView scanner) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(scanner, "mPreview") != null;
            }
        });
        CameraPreview preview = ReflectionHelpers.getField(scanner, "mPreview");
        preview.surfaceCreated(preview.getHolder());
        preview.showCameraPreview();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((CameraWrapper) ReflectionHelpers.getField(scanner, "mCameraWrapper")).mCamera;
    }

    /**
     * Whether a view of the window (an activity's or a dialog's) holds this text, once the main
     * looper has run what was posted.
     */
    public static boolean shows(Window window, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        window.getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * A second of the frames that the device would draw, so that animated views (the drawer)
     * settle. Robolectric's window has no surface to draw on by itself.
     */
    public static void renderFrames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /**
     * A tap on a button of the dialog shown last; the dialog handles it through the main looper.
     */
    public static void tapDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap on a drawer item of the scanner, then the drawer's closing delay.
     */
    public static void tapDrawerItem(Activity main, int itemId) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Starts the activity that the intent names, as the system would.
     */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The launcher activity that the manifest names, then the one it starts once its work is done.
     */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        return start(shadowOf(splash).getNextStartedActivity());
    }
}
