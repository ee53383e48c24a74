package com.norrevex.qrbarcodescanner.util.amazon;

/**
 * The in-app products that the app sells on the Amazon Appstore.
 */
public enum MySku {
    PREMIUM("qrcode_app_premium"),
    DONATION("qrcode_app_donation");

    private final String sku;

    MySku(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
