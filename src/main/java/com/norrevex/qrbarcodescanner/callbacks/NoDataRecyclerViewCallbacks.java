/*
 * Receives a tap on an empty-state row, with the tapped view and its model.
 */
package com.norrevex.qrbarcodescanner.callbacks;

import android.view.View;

import com.norrevex.qrbarcodescanner.datamodels.NoDataModel;

public interface NoDataRecyclerViewCallbacks {
    void onHandleNoDataItemAction(View view, NoDataModel noDataModel);
}
