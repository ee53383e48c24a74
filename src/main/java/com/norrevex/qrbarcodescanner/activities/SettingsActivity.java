/*
 * Shows the scanner's on/off options as a list and saves each toggle back to the stored settings.
 * onCreate makes sure DBAdapter is initialised, builds the list from the stored strings in
 * updateRecyclerView, and applies the keep-screen-on flag. The list adapter reports taps through
 * onHandleSettingItemAction, which switches on the item id to a handler that rereads the
 * SettingsModel, flips one value, updates the checkbox and saves the whole model. Any saved change
 * sets retResult, which onBackPressed turns into RESULT_OK for the calling activity; with no
 * change the caller gets RESULT_CANCELED.
 */
package com.norrevex.qrbarcodescanner.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.norrevex.qrbarcodescanner.R;
import com.norrevex.qrbarcodescanner.adapters.SettingItemRecyclerViewAdapter;
import com.norrevex.qrbarcodescanner.callbacks.SettingItemRecyclerViewCallbacks;
import com.norrevex.qrbarcodescanner.data.DBAdapter;
import com.norrevex.qrbarcodescanner.datamodels.SettingItemModel;
import com.norrevex.qrbarcodescanner.datamodels.SettingsModel;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity implements SettingItemRecyclerViewCallbacks
{
    /**
     * Anchor view for showSnackBar, looked up in onCreate.
     */
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;

    /**
     * True once any toggle handler has saved a setting during this visit; cleared in onCreate and
     * read by onBackPressed to pick the result code.
     */
    private boolean retResult;

    /**
     * Rereads the stored stay-awake value on every call, so it reflects the latest save; any value
     * other than "vibrate_yes", including an unexpected one, clears the flag.
     */
    private void applySettings()
    {
        // The stay-awake setting is stored with the "vibrate_" values
        if(DBAdapter.getSettingsData().getStayAwake().equals("vibrate_yes"))
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void handleAutoFocusAction(CheckBox cbSettingSwitch)
    {
        // Reads a fresh model rather than a cached one, so the save below carries whatever the
        // other settings currently hold.
        SettingsModel settingsModel = DBAdapter.getSettingsData();
        String autoFocus = settingsModel.getAutoFocus();
        // TextUtils.equals tolerates null, so a missing or unknown value counts as off and the tap
        // turns it on: for example, null becomes "auto_focus_yes" and the box is checked.
        if(TextUtils.equals(autoFocus,"auto_focus_yes"))
        {
            cbSettingSwitch.setChecked(false);
            autoFocus = "auto_focus_no";
        }
        else
        {
            cbSettingSwitch.setChecked(true);
            autoFocus = "auto_focus_yes";
        }

        // The whole model is written back, so only the auto-focus field differs from what was just
        // read.
        settingsModel.setAutoFocus(autoFocus);
        DBAdapter.updateSettingsData(settingsModel);
        // Marks that something changed, so leaving with back reports RESULT_OK.
        retResult = true;
    }

    /**
     * Same read, flip and save pattern as handleAutoFocusAction, for the "beep_yes"/"beep_no"
     * pair.
     */
    private void handleBeepAction(CheckBox cbSettingSwitch)
    {
        SettingsModel settingsModel = DBAdapter.getSettingsData();
        String beep = settingsModel.getBeep();
        if(TextUtils.equals(beep,"beep_yes"))
        {
            cbSettingSwitch.setChecked(false);
            beep = "beep_no";
        }
        else
        {
            cbSettingSwitch.setChecked(true);
            beep = "beep_yes";
        }

        settingsModel.setBeep(beep);
        DBAdapter.updateSettingsData(settingsModel);
        retResult = true;
    }

    private void handleCacheUsageAction(){ }

    private void handleClearCacheAction(){ }

    /**
     * Same read, flip and save pattern, for the "copied_yes"/"copied_no" pair.
     */
    private void handleCopiedAction(CheckBox cbSettingSwitch)
    {
        SettingsModel settingsModel = DBAdapter.getSettingsData();
        String copied = settingsModel.getCopied();
        if(TextUtils.equals(copied,"copied_yes"))
        {
            cbSettingSwitch.setChecked(false);
            copied = "copied_no";
        }
        else
        {
            cbSettingSwitch.setChecked(true);
            copied = "copied_yes";
        }

        settingsModel.setCopied(copied);
        DBAdapter.updateSettingsData(settingsModel);
        retResult = true;
    }

    private void handleDisplaySettingsAction()
    {
        // Opens the system display settings screen on top of this activity.
        startActivity(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
    }

    /**
     * Unlike the other handlers, the new value comes from the checkbox's current checked state
     * rather than from the stored string. It relies on updateRecyclerView having set the box to
     * match the database: a checked box becomes "vibrate_no" and an unchecked one becomes
     * "vibrate_yes".
     */
    private void handleKeepAwakeAction(CheckBox cbSettingSwitch)
    {
        SettingsModel settingsModel = DBAdapter.getSettingsData();
        String stayAwake;
        if(cbSettingSwitch.isChecked())
        {
            cbSettingSwitch.setChecked(false);
            stayAwake = "vibrate_no";
        }
        else
        {
            cbSettingSwitch.setChecked(true);
            stayAwake = "vibrate_yes";
        }

        settingsModel.setStayAwake(stayAwake);
        DBAdapter.updateSettingsData(settingsModel);
        retResult = true;
        // Must follow the save, because applySettings reads the value back from the database, so
        // the screen flag changes right away.
        applySettings();
    }

    private void handleSettingItemAction(SettingItemModel settingItemModel, CheckBox cbSettingSwitch)
    {
        // The ids match those assigned in updateRecyclerView (1 Beep up to 6 Keep screen awake);
        // an id with no case does nothing.
        switch (settingItemModel.getId())
        {
            case 1:
                handleBeepAction(cbSettingSwitch);
                break;
            case 2:
                handleVibrateAction(cbSettingSwitch);
                break;
            case 3:
                handleCopiedAction(cbSettingSwitch);
                break;
            case 4:
                handleAutoFocusAction(cbSettingSwitch);
                break;
            case 5:
                handleTouchFocusAction(cbSettingSwitch);
                break;
            case 6:
                handleKeepAwakeAction(cbSettingSwitch);
                break;
            case 7:
                handleClearCacheAction();
                break;
            case 8:
                handleCacheUsageAction();
                break;
        }
    }

    /**
     * Same read, flip and save pattern, for the "touch_focus_yes"/"touch_focus_no" pair.
     */
    private void handleTouchFocusAction(CheckBox cbSettingSwitch)
    {
        SettingsModel settingsModel = DBAdapter.getSettingsData();
        String touchFocus = settingsModel.getTouchFocus();
        if(TextUtils.equals(touchFocus,"touch_focus_yes"))
        {
            cbSettingSwitch.setChecked(false);
            touchFocus = "touch_focus_no";
        }
        else
        {
            cbSettingSwitch.setChecked(true);
            touchFocus = "touch_focus_yes";
        }

        settingsModel.setTouchFocus(touchFocus);
        DBAdapter.updateSettingsData(settingsModel);
        retResult = true;
    }

    /**
     * Same read, flip and save pattern, for the "vibrate_yes"/"vibrate_no" pair.
     */
    private void handleVibrateAction(CheckBox cbSettingSwitch)
    {
        SettingsModel settingsModel = DBAdapter.getSettingsData();
        String vibrate = settingsModel.getVibrate();
        if(TextUtils.equals(vibrate,"vibrate_yes"))
        {
            cbSettingSwitch.setChecked(false);
            vibrate = "vibrate_no";
        }
        else
        {
            cbSettingSwitch.setChecked(true);
            vibrate = "vibrate_yes";
        }

        settingsModel.setVibrate(vibrate);
        DBAdapter.updateSettingsData(settingsModel);
        retResult = true;
    }

    private void showMessageDialog(final String title, final String message)
    {
        // The dialog is not cancelable, so only the OK button closes it, and OK only dismisses it
        // without leaving the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showSnackBar(String message)
    {
        // Long-duration message with an "Action" label that has no click handler.
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    /**
     * Each switch starts checked exactly when its stored string equals its "_yes" value. Every
     * value must be non-null here, because equals is called on it.
     */
    private void updateRecyclerView()
    {
        // Init Settings Data
        SettingsModel settingsModel = DBAdapter.getSettingsData();
        String keepAwake = settingsModel.getStayAwake();
        String beep = settingsModel.getBeep();
        String vibrate = settingsModel.getVibrate();
        String copied = settingsModel.getCopied();
        String autoFocus = settingsModel.getAutoFocus();
        String touchFocus = settingsModel.getTouchFocus();

        // Keep-awake is compared with "vibrate_yes", the same value applySettings and
        // handleKeepAwakeAction use for it.
        boolean showSwitchKeepAwake = keepAwake.equals("vibrate_yes");
        boolean showSwitchBeep = beep.equals("beep_yes");
        boolean showSwitchVibrate = vibrate.equals("vibrate_yes");
        boolean showSwitchCopied = copied.equals("copied_yes");
        boolean showSwitchAutoFocus = autoFocus.equals("auto_focus_yes");
        boolean showSwitchTouchFocus = touchFocus.equals("touch_focus_yes");

        // The first argument of each item is the id that handleSettingItemAction switches on, so
        // ids and handlers must change together.
        ArrayList<SettingItemModel> settingItemModelList = new ArrayList<>();
        settingItemModelList.add(new SettingItemModel(1,"Beep","",showSwitchBeep));
        settingItemModelList.add(new SettingItemModel(2,"Vibrate","",showSwitchVibrate));
        settingItemModelList.add(new SettingItemModel(3,"Copy to clipboard","",showSwitchCopied));
        settingItemModelList.add(new SettingItemModel(4,"Use auto focus","",showSwitchAutoFocus));
        settingItemModelList.add(new SettingItemModel(5,"Touch focus","Available only with auto focus option tuned on.",showSwitchTouchFocus));
        settingItemModelList.add(new SettingItemModel(6,"Keep screen awake","",showSwitchKeepAwake));

        // The activity implements SettingItemRecyclerViewCallbacks and is handed to the adapter
        // here, which is how taps reach onHandleSettingItemAction.
        SettingItemRecyclerViewAdapter adapter = new SettingItemRecyclerViewAdapter(this, this, settingItemModelList);

        // A new layout manager and adapter are attached on each call, replacing any previous ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent();
        // The result must be set before super.onBackPressed finishes the activity; the empty
        // intent carries only the code.
        setResult(retResult? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        super.onBackPressed();
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_simple);

        // Show the Up button in the action bar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        setTitle("Settings");

        // Each creation starts as "nothing changed".
        retResult = false;

        coordinatorLayout = findViewById(R.id.main_content);
        recyclerView = findViewById(R.id.recyclerView);

        // Opens the database only when it is not already available, so the reads in
        // updateRecyclerView and applySettings have something to query.
        if(!DBAdapter.isDatabaseAvailable())
        {
            DBAdapter.init(this);
        }

        updateRecyclerView();
        // Applies the stored keep-awake state as soon as the screen opens, not only after a
        // toggle.
        applySettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without inflating a menu, so no overflow items are added.
        return true;
    }

    @Override
    public void onHandleSettingItemAction(SettingItemModel settingItemModel, CheckBox cbSettingSwitch) {
        handleSettingItemAction(settingItemModel, cbSettingSwitch);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The Up arrow goes through onBackPressed so it sets the same result code as the back
        // button.
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
