// Stand-in for Amazon In-App Purchasing v2 (served by no registry this build reaches): RequestId,
// the id of one PurchasingService request.
package com.amazon.device.iap.model;

import java.util.UUID;

public final class RequestId {
    private final String id = UUID.randomUUID().toString();

    @Override
    public String toString() {
        return id;
    }
}
