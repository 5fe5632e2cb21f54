// Stand-in for Google Play Billing (served by no registry this build reaches): the listener that
// gets the outcome of a purchase flow. The purchase list is null when nothing was bought.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
