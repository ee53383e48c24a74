/*
 * Stand-in for Amazon's In-App Purchasing API (see PurchasingService): the answer to getUserData.
 */
package com.amazon.device.iap.model;

public final class UserDataResponse {

    public enum RequestStatus { SUCCESSFUL, FAILED }

    private final RequestStatus requestStatus;

    public UserDataResponse(RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }
}
