/*
 * Stand-in for Amazon's In-App Purchasing API (see PurchasingService): the receipt of one purchase.
 */
package com.amazon.device.iap.model;

public final class Receipt {

    private final String receiptId;
    private final String sku;

    public Receipt(String receiptId, String sku) {
        this.receiptId = receiptId;
        this.sku = sku;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }
}
