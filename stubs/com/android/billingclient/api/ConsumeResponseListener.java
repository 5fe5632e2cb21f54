// Stand-in for Google Play Billing (served by no registry this build reaches): the listener of
// BillingClient.consumeAsync.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
