// Stand-in for Amazon In-App Purchasing v2 (served by no registry this build reaches): the type of
// a product or receipt.
package com.amazon.device.iap.model;

public enum ProductType {
    CONSUMABLE
}
