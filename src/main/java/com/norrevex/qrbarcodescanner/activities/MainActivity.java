/*
 * Hosts a camera barcode scanner with a navigation drawer, an ad banner and several dialogs. Each
 * decoded result reaches handleResult and is sorted into a kind such as weblink, email or phone
 * number. It is then stored through DBAdapter, optionally signalled by beep, vibration and
 * clipboard copy, and shown in a dialog whose OK button resumes the camera preview. Settings read
 * from DBAdapter decide screen wake, focus modes, and whether the ad banner and its repeating
 * CountDownTimer run; they are applied in onCreate and again whenever the upgrade, history or
 * settings screens return RESULT_OK. Drawer items start those screens or open dialogs after a
 * short delay, and the camera is started in onResume and stopped in onPause.
 */
package com.norrevex.qrbarcodescanner.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.norrevex.qrbarcodescanner.R;
import com.norrevex.qrbarcodescanner.abstracts.RuntimePermissionsAppCombatActivity;
import com.norrevex.qrbarcodescanner.components.Connectivity;
import com.norrevex.qrbarcodescanner.constants.HajveriAdsData;
import com.norrevex.qrbarcodescanner.data.DBAdapter;
import com.norrevex.qrbarcodescanner.datamodels.AdsModel;
import com.norrevex.qrbarcodescanner.datamodels.HistoryModel;
import com.norrevex.qrbarcodescanner.datamodels.SettingsModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Implementing ZXingScannerView.ResultHandler lets the scanner view deliver each decoded barcode
 * to handleResult; onResume registers this activity as that handler before starting the camera.
 */
public class MainActivity extends RuntimePermissionsAppCombatActivity implements
        ZXingScannerView.ResultHandler {

    /**
     * Name of the private SharedPreferences file that holds only the drawer-learned flag; it is
     * separate from the settings kept through DBAdapter.
     */
    private static final String PREFERENCES_FILE = "main_activity";
    /**
     * Key whose string value "true" or "false" records whether the drawer has already been
     * auto-opened once.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "main_navigation_drawer_learned";

    /**
     * Delay before a drawer item's action runs, so the action starts only after the drawer has had
     * time to close.
     */
    private static final long DRAWER_CLOSE_DELAY_MS = 250;
    private static final String TAG = "MainActivity";
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Loaded from shared preferences in onCreate; while false, setupDrawerContent opens the drawer
     * and then sets this flag and saves it, so the auto-open happens on one launch only.
     */
    private boolean mUserLearnedDrawer;
    private ZXingScannerView mScannerView;

    private FrameLayout mFrameLayoutAds;
    private TextView mTextViewAdsTitle, mTextViewAdsDetail;
    private ImageView mImageViewAdsIcon;
    private CardView mCardViewAds;
    private View mViewAdsClick;

    /**
     * Ad last shown by updateAdsView; it stays null until the first timer tick, and
     * handleAdsAction ignores clicks while it is null.
     */
    private AdsModel adsModel;
    private NavigationView navigationView;
    /**
     * Current ad timer; startCounter replaces it, and onBackPressed and onDestroy cancel it so it
     * does not keep firing after the activity leaves.
     */
    private CountDownTimer countTimer;
    /**
     * Parent view for every Snackbar shown by showSnackBar.
     */
    private CoordinatorLayout coordinatorLayout;

    /**
     * Reads the stored settings and pushes them onto the window, the scanner view, the drawer menu
     * and the ad banner. It needs mScannerView, navigationView and mFrameLayoutAds to be found and
     * the database to be initialised, which onCreate does before calling it.
     */
    private void applySettings() {

        final SettingsModel settingsModel = DBAdapter.getSettingsData();

        String stayAwake = settingsModel.getStayAwake();
        String autoFocus = settingsModel.getAutoFocus();
        String touchFocus = settingsModel.getTouchFocus();
        String version = settingsModel.getVersion();

        if (stayAwake.equals("vibrate_yes")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (TextUtils.equals(autoFocus, "auto_focus_yes")) {
            mScannerView.setAutoFocus(true);
        } else {
            mScannerView.setAutoFocus(false);
        }
        if (TextUtils.equals(touchFocus, "touch_focus_yes")) {
            mScannerView.setFocusableInTouchMode(true);
        } else {
            mScannerView.setFocusableInTouchMode(false);
        }
        // In the pro version the remove-ads item and the banner are hidden and no timer is
        // started. In any other version the banner is shown and startCounter (re)starts the ad
        // rotation.
        if (version.equals("version_pro")) {

            navigationView.getMenu().findItem(R.id.action_remove_ads).setVisible(false);

            mFrameLayoutAds.setVisibility(View.GONE);
        } else {
            mFrameLayoutAds.setVisibility(View.VISIBLE);
            startCounter();
        }
    }

    /**
     * Opens the target of the ad currently shown. For type "ads_play_store_app" the web link holds
     * a package id, which is turned into a store address first.
     */
    private void handleAdsAction() {

        if (adsModel != null) {
            String type = adsModel.getType();
            String link = adsModel.getWebLink();
            if (type.equals("ads_play_store_app")) {
                try {
                    // getPackageInfo throws when the Play Store package is not installed.
                    // Installed gives a market-scheme details URI that the store app opens;
                    // missing falls back to the store's web page in the catch.
                    getPackageManager().getPackageInfo("com.android.vending", 0);
                    link = "market://details?id=" + link;
                } catch (Exception e) {
                    link = "http://play.google.com/store/apps/details?id=" + link;
                }
            }
            openPlayStore(link);
        }
    }

    /**
     * Plays the device's default notification sound when the beep setting is on. No sound is
     * played if the device has no default notification URI.
     */
    private void handleBeepAction(SettingsModel settingsModel) {
        String beep = settingsModel.getBeep();
        if (TextUtils.equals(beep, "beep_yes")) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (notification != null) {
                Ringtone r = RingtoneManager.getRingtone(this, notification);
                r.play();
            }
        }
    }

    /**
     * When the copy setting is on, puts the scanned text on the clipboard under the result kind as
     * its label (for example "Email") and confirms with a Snackbar.
     */
    private void handleCopiedAction(SettingsModel settingsModel, String label, String text) {
        String copied = settingsModel.getCopied();
        if (TextUtils.equals(copied, "copied_yes")) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
            showSnackBar("Copied to clipboard!");
        }
    }

    /**
     * When the vibrate setting is on, vibrates for 125 ms; devices without a vibrator are skipped
     * through hasVibrator.
     */
    private void handleVibrateAction(SettingsModel settingsModel) {
        String vibrate = settingsModel.getVibrate();
        if (TextUtils.equals(vibrate, "vibrate_yes")) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(125);
            }
        }
    }

    /**
     * Opens any URI with ACTION_VIEW, not only store links; it also serves the review action and
     * the social media dialog. A null or empty link does nothing, because TextUtils.isEmpty covers
     * both.
     */
    private void openPlayStore(String link) {
        if (!TextUtils.isEmpty(link)) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // NEW_TASK starts the viewer in its own task, and CLEAR_WHEN_TASK_RESET lets that
            // viewer be cleared when the task is reset from the launcher.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(i);
        }
    }

    /**
     * Returns the stored string for settingName, or defaultValue when the key has never been
     * written.
     */
    private static String readSharedSetting(Context ctx, String settingName, String defaultValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        return sharedPref.getString(settingName, defaultValue);
    }

    private static void saveSharedSetting(Context ctx, String settingName, String settingValue) {
        SharedPreferences sharedPref = ctx.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(settingName, settingValue);
        // apply() commits the change in memory at once and writes it to disk in the background, so
        // the caller does not wait on file I/O.
        editor.apply();
    }

    /**
     * Binds one social media entry: a click opens its link and then closes the dialog it sits in.
     */
    private void setClickListenerOnSNS(final AppCompatDialog dialog, View view, final String link) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openPlayStore(link);
                dialog.dismiss();
            }
        });
    }

    private void setupDrawerContent() {
        // Show the drawer once until the user has seen it.
        if (!mUserLearnedDrawer) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            mUserLearnedDrawer = true;
            saveSharedSetting(this, PREF_USER_LEARNED_DRAWER, "true");
        }

        // Each selection marks the item checked and closes the drawer. The work for the item runs
        // in a delayed Runnable, so the chosen screen or dialog opens once the drawer close delay
        // has passed.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(final MenuItem menuItem) {
                        menuItem.setChecked(true);
                        // Close the navigation drawer
                        mDrawerLayout.closeDrawer(GravityCompat.START);

                        // Delay execution of navigation action until drawer has finished closing.
                        mDrawerLayout.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Dispatches on the menu item id; an id not listed here does
                                // nothing.
                                switch (menuItem.getItemId()) {
                                    case R.id.action_remove_ads:
                                        handleRemoveAdsAction();
                                        break;
                                    case R.id.action_share:
                                        handleShareAction();
                                        break;
                                    case R.id.action_social_media:
                                        handleSocialSitesAction();
                                        break;
                                    case R.id.action_review:
                                        handleReviewAction();
                                        break;
                                    case R.id.action_donate_us:
                                        handleDonationAction();
                                        break;
                                    case R.id.action_history:
                                        handleHistoryAction();
                                        break;
                                    case R.id.action_settings:
                                        handleSettingsAction();
                                        break;
                                    case R.id.action_about:
                                        handleAboutAction();
                                    default:
                                        break;
                                }

                            }
                        }, DRAWER_CLOSE_DELAY_MS);
                        // Returning true tells NavigationView the selection was handled, so it
                        // keeps the item shown as selected.
                        return true;
                    }
                });
    }

    /**
     * Shows a modal message with a single OK button; because it is not cancelable, the user must
     * press OK to close it.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Message!");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Create the AlertDialog object and show it
        builder.create().show();
    }

    /**
     * Shows one scan result with its kind, text and scan time. The dialog is not cancelable, so OK
     * is the only way out, and OK is also what calls resumeCameraPreview; scanning stays paused
     * after a result until then.
     */
    private void showResultDialog(HistoryModel historyModel) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.dialog_result, null);

        TextView textViewTitle = (TextView) view.findViewById(R.id.textViewResultTitle);
        TextView textViewDetail = (TextView) view.findViewById(R.id.textViewResultDetail);
        TextView textViewTime = (TextView) view.findViewById(R.id.textViewResultTime);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);

        String title = historyModel.getTitle();
        final String text = historyModel.getUrl();
        long time = historyModel.getTimeStamp();
        // Formats the millisecond timestamp as day-month-year with a 24-hour clock, using the
        // device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String dateTime = sdf.format(new Date(time));

        textViewTitle.setText(title);
        textViewDetail.setText(text);
        textViewTime.setText(dateTime);

        // The share button sends the raw scanned text through the system chooser and leaves the
        // result dialog open.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShareActivity(text);
            }
        });

        builder.setView(view);
        builder.setCancelable(false);

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mScannerView.resumeCameraPreview(MainActivity.this);
            }
        });

        builder.create().show();
    }

    /**
     * Shows a long Snackbar on the coordinator layout.
     */
    private void showSnackBar(String message) {
        final Snackbar snackBar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackBar.show();
    }

    /**
     * Builds a cancelable dialog of nine tappable entries, each bound to its own web address.
     */
    private void showSocialMediaDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.dialog_social_media, null);

        final View viewClickItem01 = view.findViewById(R.id.viewClickItem01);
        final View viewClickItem02 = view.findViewById(R.id.viewClickItem02);
        final View viewClickItem03 = view.findViewById(R.id.viewClickItem03);
        final View viewClickItem04 = view.findViewById(R.id.viewClickItem04);
        final View viewClickItem05 = view.findViewById(R.id.viewClickItem05);
        final View viewClickItem06 = view.findViewById(R.id.viewClickItem06);
        final View viewClickItem07 = view.findViewById(R.id.viewClickItem07);
        final View viewClickItem08 = view.findViewById(R.id.viewClickItem08);
        final View viewClickItem09 = view.findViewById(R.id.viewClickItem09);

        builder.setView(view);
        builder.setCancelable(true);

        // The dialog is created before the listeners are bound because each listener needs this
        // instance to dismiss it after opening its link.
        AppCompatDialog dialog = builder.create();
        setClickListenerOnSNS(dialog, viewClickItem01, "https://blog.exampledeveloper.example");
        setClickListenerOnSNS(dialog, viewClickItem02, "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
        setClickListenerOnSNS(dialog, viewClickItem03, "https://plus.google.com/+ExampleDeveloper/posts");
        setClickListenerOnSNS(dialog, viewClickItem04, "https://www.facebook.com/ExampleDeveloper");
        setClickListenerOnSNS(dialog, viewClickItem05, "https://twitter.com/ExampleDeveloper");
        setClickListenerOnSNS(dialog, viewClickItem06, "https://www.instagram.com/example.developer");
        setClickListenerOnSNS(dialog, viewClickItem07, "https://www.pinterest.com/exampledeveloper");
        setClickListenerOnSNS(dialog, viewClickItem08, "http://tumblr.exampledeveloper.example");
        setClickListenerOnSNS(dialog, viewClickItem09, "https://www.flickr.com/exampledeveloper");

        dialog.show();
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void showUpgradeDialog(String title, String message, String btnTitle, final String skuPackage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(btnTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startUpgradeActivity(skuPackage);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Total 2 * 60 * 1000 = 120000 ms with ticks every 60 * 1000 = 60000 ms. onTick fires at start
     * and at about 60 s, and onFinish restarts the timer. That gives a new ad about once a minute
     * until the timer is cancelled in onBackPressed or onDestroy. A timer from an earlier call is
     * cancelled first, so only one runs.
     */
    private void startCounter() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        // Ticks call updateAdsView, and onFinish calls start() on the same timer, so it keeps
        // cycling until cancelled.
        countTimer = new CountDownTimer(2 * 60 * 1000, 60 * 1000) {

            @Override
            public void onTick(long l) {
                // Runs the banner update on the UI thread; when the tick is already on that
                // thread, runOnUiThread runs it at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateAdsView();
                    }
                });
            }

            @Override
            public void onFinish() {
                start();
            }
        };
        countTimer.start();
    }

    /**
     * Opens the purchase screen for a SKU, but only with an internet connection and the Play Store
     * installed. The screen is started with request code 102, so onActivityResult reapplies
     * settings when it returns RESULT_OK.
     */
    private void startUpgradeActivity(String skuPackage) {
        if (Connectivity.isInternetOn(this, false, false)) {

            try {
                // Thrown when the store package is missing, which sends control to the catch and
                // its toast instead of the purchase screen.
                getPackageManager().getPackageInfo("com.android.vending", 0);
                Intent intent = new Intent(this, UpgradeGoogleActivity.class);
                // The purchase screen receives the SKU under the key "arg_sku_package".
                intent.putExtra("arg_sku_package", skuPackage);
                startActivityForResult(intent, 102);
            } catch (Exception e) {
                Toast.makeText(this, "Could not connect to server", Toast.LENGTH_SHORT).show();
                // Google Play Store is missing.
            }
        } else {
            showMessageDialog("No Internet Connection.");
        }
    }

    /**
     * Picks a random ad and shows it in the banner.
     */
    private void updateAdsView() {

        // nextInt(4) yields an index from 0 to 3. The chosen model is kept in adsModel so a later
        // banner click opens this same ad.
        adsModel = HajveriAdsData.getSingleAd(new Random().nextInt(4));

        int id = adsModel.getId();
        String title = adsModel.getTitle();
        String detail = adsModel.getDetail();
        int icon = adsModel.getDrawableIcon();

        // An id above zero shows the title, detail and icon; any other id hides the banner until a
        // later tick picks a valid ad.
        if (id > 0) {
            mTextViewAdsTitle.setText(title);
            mTextViewAdsDetail.setText(detail);
            mImageViewAdsIcon.setImageDrawable(getResources().getDrawable(icon));
            mFrameLayoutAds.setVisibility(View.VISIBLE);
        } else {
            mFrameLayoutAds.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the about screen with a slide animation; no result is expected back.
     */
    public void handleAboutAction() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
    }

    /**
     * Offers a donation through the same upgrade dialog and purchase flow as ad removal, with its
     * own SKU name.
     */
    public void handleDonationAction() {
        showUpgradeDialog("Donate Us!",
                "You can support us by making some donations, " +
                        "so that we could able to keep the useful Android apps, like this app, on board.",
                "Donate", "qrcode_app_donation");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 102 || requestCode == 103 || requestCode == 106) {
            isCameraPermissionGranted(13);
            if (resultCode == RESULT_OK) {
                applySettings();
            }
        }
    }

    /**
     * Toggles the camera flash from the toolbar action; nothing happens if the scanner view was
     * not found.
     */
    public void handleFlashAction() {
        if (mScannerView != null) {
            mScannerView.toggleFlash();
        }
    }

    /**
     * Request code 103 makes a RESULT_OK return from the history screen reapply settings.
     */
    public void handleHistoryAction() {
        startActivityForResult(new Intent(this, HistoryActivity.class), 103);
    }

    /**
     * In the pro version only a message is shown and the remove-ads item is hidden again;
     * otherwise the user is offered the premium SKU through showUpgradeDialog.
     */
    public void handleRemoveAdsAction() {
        SettingsModel settingsModel = DBAdapter.getSettingsData();
        String version = settingsModel.getVersion();
        if (version.equals("version_pro")) {
            showMessageDialog(getResources().getString(R.string.app_name)
                    + " application is already " +
                    "upgraded, no need to upgrade it again.");
            navigationView.getMenu().findItem(R.id.action_remove_ads).setVisible(false);
        } else {
            showUpgradeDialog("Remove Ads!",
                    "Pro version has no ads and a lot of features.", "Upgrade",
                    "qrcode_app_premium");
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        handleScannerResult(rawResult);
    }

    /**
     * Builds a store link to this app's own package, using the store app when installed and the
     * web page otherwise, and opens it.
     */
    public void handleReviewAction() {
        String link = getPackageName();
        try {
            getPackageManager().getPackageInfo("com.android.vending", 0);
            link = "market://details?id=" + link;
        } catch (Exception e) {
            link = "http://play.google.com/store/apps/details?id=" + link;
        }
        openPlayStore(link);
    }

    /**
     * Gives a scan its feedback, sorts it into a kind, saves it to history, copies it if enabled
     * and shows it. Beep and vibration come before the sorting so the feedback is immediate, and
     * saving comes before the dialog so the scan stays in history even if the dialog is never
     * confirmed.
     */
    public void handleScannerResult(Result rawResult) {

        SettingsModel settingsModel = DBAdapter.getSettingsData();
        handleBeepAction(settingsModel);
        handleVibrateAction(settingsModel);
        String title;
        String content = rawResult.getText();
        long timeStamp = rawResult.getTimestamp();
        if (Patterns.DOMAIN_NAME.matcher(content).matches() && !Patterns.IP_ADDRESS.matcher(content).matches()) {
            title = "Weblink";
        } else if (Patterns.EMAIL_ADDRESS.matcher(content).matches()) {
            title = "Email";
        } else if (Patterns.IP_ADDRESS.matcher(content).matches()) {
            title = "IP Address";
        } else if (Patterns.PHONE.matcher(content).matches()) {
            title = "Phone No";
        } else if (Patterns.WEB_URL.matcher(content).matches()) {
            title = "Weblink";
        } else {
            title = "Text";
        }

        HistoryModel historyModel = new HistoryModel();
        // The model is saved with id 0; the stored history entry is keyed by whatever
        // DBAdapter.addHistoryData does with it.
        historyModel.setId(0);
        historyModel.setTitle(title);
        historyModel.setUrl(content);
        historyModel.setTimeStamp(timeStamp);

        DBAdapter.addHistoryData(historyModel);
        handleCopiedAction(settingsModel, title, content);

        showResultDialog(historyModel);
    }

    /**
     * Request code 106 makes a RESULT_OK return from the settings screen reapply the changed
     * settings right away.
     */
    public void handleSettingsAction() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivityForResult(intent, 106);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Shares the app name and a store web link built from this app's package name.
     */
    public void handleShareAction() {
        String shareBody = getString(R.string.app_name)
                + " Android App!\nPlease visit it on Play Store;\n"
                + "http://play.google.com/store/apps/details?id="
                + getPackageName();
        startShareActivity(shareBody);
    }

    public void handleSocialSitesAction() {
        showSocialMediaDialog();
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(navigationView)) {
            mDrawerLayout.closeDrawers();
        } else {
            if (countTimer != null) {
                countTimer.cancel();
            }
            super.onBackPressed();
            DBAdapter.closeDatabase();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        mScannerView = (ZXingScannerView) findViewById(R.id.scannerView);

        mFrameLayoutAds = (FrameLayout) findViewById(R.id.frameLayoutAdsTop);
        mTextViewAdsTitle = (TextView) findViewById(R.id.textViewAdsTitle);
        mTextViewAdsDetail = (TextView) findViewById(R.id.textViewAdsDetail);
        mImageViewAdsIcon = (ImageView) findViewById(R.id.imageViewAdsIcon);
        mCardViewAds = (CardView) findViewById(R.id.cardViewAds);
        mViewAdsClick = findViewById(R.id.viewClickAdItem);
        mTextViewAdsDetail.setSelected(true);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(R.mipmap.ic_menu_white_48dp);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // Boolean.valueOf is true only for "true" in any letter case; any other stored value, or
        // the default, gives false.
        mUserLearnedDrawer = Boolean.valueOf(readSharedSetting(this, PREF_USER_LEARNED_DRAWER, "false"));

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);

        // The toggle listens to drawer events so the toolbar indicator follows the drawer's open
        // state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        mCardViewAds.setCardBackgroundColor(getResources().getColor(R.color.primary_light_green));
        mViewAdsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAdsAction();
            }
        });

        // The database is only initialised when it is not already available, so returning to this
        // activity does not open it twice.
        if (!DBAdapter.isDatabaseAvailable()) {
            DBAdapter.init(this);
        }

        // setupDrawerContent is only called when the layout contains a navigation view.
        if (navigationView != null) {
            setupDrawerContent();
        }

        isCameraPermissionGranted(13);
        applySettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.action_flash:
                handleFlashAction();
                return true;
            case android.R.id.home:
                if (mDrawerLayout.isDrawerOpen(navigationView)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScannerView != null) {
            mScannerView.stopCamera();
        }
    }

    @Override
    public void onPermissionsGranted(int permissionCode) {
        if (permissionCode == 13) {
            showSnackBar("Permission Granted Successfully!");
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mScannerView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mScannerView.setResultHandler(MainActivity.this);
                    mScannerView.startCamera();
                    mScannerView.setFlash(false);
                }
            });
        }
    }

    /**
     * Wraps a plain-text send intent in a chooser titled "Share with", so the user picks the
     * receiving app each time.
     */
    public void startShareActivity(String shareBody) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share with"));
    }
}
