/*
 * Takes the whole launch path through AppHost: it installs the host, launches the splash and
 * follows the activity it starts, gives the scanner's camera a surface, and lets a second of the
 * main looper pass before the screen is read.
 */
package com.norrevex.qrbarcodescanner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (not a test: mvn -B test -Dtest=AppStart). It launches the
 * manifest's launcher activity, lets the splash finish, opens what it started, prints the screen's
 * texts and saves a picture of it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Walks the view tree depth first and prints the non-empty text of each visible TextView. A
     * group that is not VISIBLE is skipped with all its children, so texts under a hidden
     * container never print, even when their own views are visible.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        AppHost.install();
        final Activity screen = AppHost.launch();
        // Without this surface the camera preview never starts, and the picture would show no
        // preview.
        AppHost.cameraReady((ZXingScannerView) screen.findViewById(R.id.scannerView));
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, so the picture matches the screen as
        // measured after setup; PNG is lossless, so the quality value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist, or FileOutputStream throws; try-with-resources closes
        // the file even when compress fails.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start-screen.png");
    }
}
