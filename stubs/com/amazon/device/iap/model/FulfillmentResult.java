/*
 * Stand-in for Amazon's In-App Purchasing API (see PurchasingService): what the app did with a
 * receipt.
 */
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED
}
