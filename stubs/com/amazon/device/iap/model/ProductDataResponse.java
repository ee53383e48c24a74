/*
 * Stand-in for Amazon's In-App Purchasing API (see PurchasingService): the answer to
 * getProductData, with the SKUs asked for that can't be bought.
 */
package com.amazon.device.iap.model;

import java.util.Set;

public final class ProductDataResponse {

    public enum RequestStatus { SUCCESSFUL, FAILED }

    private final RequestStatus requestStatus;
    private final Set<String> unavailableSkus;

    public ProductDataResponse(RequestStatus requestStatus, Set<String> unavailableSkus) {
        this.requestStatus = requestStatus;
        this.unavailableSkus = unavailableSkus;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public Set<String> getUnavailableSkus() {
        return unavailableSkus;
    }
}
