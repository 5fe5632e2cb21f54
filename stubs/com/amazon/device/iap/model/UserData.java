// Stand-in for Amazon In-App Purchasing v2 (served by no registry this build reaches): UserData,
// the Appstore user id.
package com.amazon.device.iap.model;

public final class UserData {
    private final String userId;

    public UserData(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
