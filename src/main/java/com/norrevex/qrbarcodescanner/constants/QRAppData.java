/*
 * Writes one default settings row by filling a SettingsModel with fixed option strings and passing
 * it to DBAdapter.addSettingsData; two getters expose fixed int codes.
 */
package com.norrevex.qrbarcodescanner.constants;

import com.norrevex.qrbarcodescanner.data.DBAdapter;
import com.norrevex.qrbarcodescanner.datamodels.SettingsModel;

public class QRAppData {
    private static final int NO_HISTORY = 0;
    private static final int NO_SETTINGS = 1;

    public static void addSettingsData() {
        SettingsModel settingsModel = new SettingsModel();
        // DBAdapter ignores this id on insert; the table assigns its own.
        settingsModel.setId(NO_HISTORY);
        settingsModel.setStayAwake("vibrate_yes");
        settingsModel.setVersion("version_lite");
        settingsModel.setBeep("beep_yes");
        settingsModel.setVibrate("vibrate_yes");
        settingsModel.setCopied("copied_yes");
        settingsModel.setAutoFocus("auto_focus_yes");
        settingsModel.setTouchFocus("touch_focus_yes");

        // DBAdapter.init must have run first, or open() there throws on a null helper.
        DBAdapter.addSettingsData(settingsModel);

    }

    public static int getNoHistory() {
        return NO_HISTORY;
    }

    public static int getNoSettings() {
        return NO_SETTINGS;
    }
}
