/*
 * Receives a tap on a history row, with the scan it shows.
 */
package com.norrevex.qrbarcodescanner.callbacks;

import com.norrevex.qrbarcodescanner.datamodels.HistoryModel;

public interface HistoryRecyclerViewCallbacks {
    void onHandleHistoryItemAction(HistoryModel historyModel);
}
