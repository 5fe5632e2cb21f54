// Stand-in for Amazon In-App Purchasing v2 (served by no registry this build reaches): Product, the
// store's data for one SKU: its localized price.
package com.amazon.device.iap.model;

public final class Product {
    private final String price;

    public Product(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
