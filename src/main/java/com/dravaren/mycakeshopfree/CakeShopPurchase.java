/*
 * Lists the two purchasable unlocks, each holding one product id string that serves as both its
 * key and its store SKU.
 */
package com.dravaren.mycakeshopfree;

import com.dravaren.mycakeshopfree.shop.PurchaseType;
import com.dravaren.mycakeshopfree.store.Purchasable;

public enum CakeShopPurchase implements PurchaseType, Purchasable {
    // unique IDs for the product

    UNLOCK_REMOVE_ADS("com.dravaren.mycakeshopremoveads"),
    UNLOCK_BACKGROUNDS("com.dravaren.mycakeshopchangebackground");

    private String key;

    CakeShopPurchase(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * Returns the same string as getKey, so the key and the SKU of an item never differ.
     */
    @Override
    public String getSku() {
        return key;
    }
}
