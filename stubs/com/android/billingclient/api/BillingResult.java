// Stand-in for Google Play Billing (served by no registry this build reaches): BillingResult, a
// response code (0 = OK, 1 = USER_CANCELED).
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
