/*
 * Store setup for this game built on BaseStore. It hands the activity to the base class and
 * reports no full unlock. When the store is initialized it marks both CakeShopPurchase items
 * owned. getStoreName assembles one fixed string from literal fragments and the two key fields.
 */
package com.dravaren.mycakeshopfree;

import android.app.Activity;

import com.dravaren.mycakeshopfree.store.BaseStore;

public class CakeShopSKU extends BaseStore {

    private final String keyPart1;

    private final String keyPart2;

    /**
     * The key fields are assigned after super(activity) returns, so they are only filled in once
     * the base constructor has finished.
     */
    public CakeShopSKU(Activity activity) {
        super(activity);
        keyPart2 = " IznJuQM6WQS1hHzVH6PQH+25u7P+PrM+wXDuoPvjfsX05+dsxqaiE3twepOpZgWhxJBWq6NA+OTtOaNrl+OEOdT3TjlWv+nFqSOiH9IxxcqrGi";
        keyPart1 = "YAolOKuVTwrfmHHBK7CNIlEioK9N9TV+iyGJd3v8RR2SXRwe7PA1bAK3fPIvX4I0J";
    }

    /**
     * Only the two items added in initStore are registered.
     */
    @Override
    public boolean isFullUnlock(){
        return false;
    }

    @Override
    public void initStore() {

        // Both enum items are marked here; any new CakeShopPurchase constant would need its own
        // call.
        markOwned(CakeShopPurchase.UNLOCK_REMOVE_ADS);
        markOwned(CakeShopPurchase.UNLOCK_BACKGROUNDS);
    }

    /**
     * Appends the fragments in a fixed order: two literals, keyPart1, keyPart2, then two more
     * literals. Reordering, trimming or editing any piece changes the returned string.
     */
    @Override
    public String getStoreName() {
        StringBuilder ps = new StringBuilder();
        ps.append("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtTWFUtpDv9K2fMFOoMheUjvqxr8mkUsJxZK7Mdm08UOJ4HiJmkXZT" +
                "xfPx7p/");
        ps.append("RKAs4lp9u0E8NxTSZ46peFSyEpWkUrhIDZJ/aJcmnGB0JAp5N/VFSgrx7HH");
        ps.append(keyPart1);
        ps.append(keyPart2);
        ps.append("5OogAuhb3SGYjE94DyPexB3VNHi7uiuPteOTEQn1Gy");
        ps.append("F0PbgwIDAQAB");
        return ps.toString();
    }
}
