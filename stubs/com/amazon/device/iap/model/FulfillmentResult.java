// Stand-in for Amazon In-App Purchasing v2 (served by no registry this build reaches): the result
// reported to PurchasingService.notifyFulfillment.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED
}
