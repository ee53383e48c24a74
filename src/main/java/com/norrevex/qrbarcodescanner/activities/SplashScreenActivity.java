/*
 * Shows a splash screen while a background thread checks that the settings table holds the
 * expected number of rows. If the count or the history check fails, it deletes all settings,
 * reseeds the defaults through QRAppData and checks again. On success it waits two seconds and
 * opens MainActivity. On a second failure or any exception it shows an error toast and closes.
 * Back is ignored while this runs.
 */
package com.norrevex.qrbarcodescanner.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.norrevex.qrbarcodescanner.R;
import com.norrevex.qrbarcodescanner.constants.QRAppData;
import com.norrevex.qrbarcodescanner.data.DBAdapter;

public class SplashScreenActivity extends AppCompatActivity
{
    private static final String TAG = SplashScreenActivity.class.getSimpleName();

    private void showSplashScreen()
    {
        // The database work and the two-second waits run on a worker thread, so the UI stays
        // responsive; the toasts and finish calls are posted back with runOnUiThread.
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    DBAdapter.init(getApplicationContext());

                    int noSettings = QRAppData.getNoSettings();
                    int noHistory = QRAppData.getNoHistory();

                    int settingsCount = DBAdapter.getSettingsCount();
                    // History is not counted here, so the history checks compare a fixed 0 against
                    // QRAppData.getNoHistory().
                    int historyCount = 0;

                    Log.e(TAG, "noSettings: "+ settingsCount);
                    Log.e(TAG, "noHistory: "+ historyCount);

                    // Fast path: the stored settings already have the expected row count.
                    if(settingsCount == noSettings && historyCount >= noHistory)
                    {
                        sleep(2000);
                        startMainActivity();
                    }
                    else
                    {
                        // Wiping before reseeding leaves only the default rows, so the recount can
                        // match noSettings exactly.
                        DBAdapter.deleteAllSettingsData();
                        QRAppData.addSettingsData();

                        settingsCount = DBAdapter.getSettingsCount();
                        historyCount = 0;

                        // If the counts still differ after reseeding, the database is treated as
                        // unusable.
                        if(settingsCount != noSettings || historyCount != noHistory)
                        {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Error! Database is not available", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            });
                        }
                        else
                        {
                            sleep(2000);
                            startMainActivity();
                        }
                    }
                }
                catch (Exception e)
                {
                    // Reached by any exception from init, counting, reseeding or an interrupted
                    // sleep.
                    Log.e("SplashScreen", "showSplashScreen > Exception: "+ e.toString());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Error2! Database is not available", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    });
                }
            }
        };

        thread.start();
    }

    private void startMainActivity()
    {
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        startActivity(intent);
        // Must follow startActivity to apply the slide animations to this switch.
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
        finish();
    }

    @Override
    public void onBackPressed() { }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On API 21 and above, the layout extends under a transparent status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_splash_screen);

        setTitle("");

        showSplashScreen();
    }

    @Override
    protected void onDestroy() { super.onDestroy(); }
}
