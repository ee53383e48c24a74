/*
 * Receives a setting row tap with its model and CheckBox, so the receiver can change the box.
 */
package com.norrevex.qrbarcodescanner.callbacks;

import android.widget.CheckBox;

import com.norrevex.qrbarcodescanner.datamodels.SettingItemModel;

public interface SettingItemRecyclerViewCallbacks {
    void onHandleSettingItemAction(SettingItemModel settingItemModel, CheckBox cbSettingSwitch);
}
