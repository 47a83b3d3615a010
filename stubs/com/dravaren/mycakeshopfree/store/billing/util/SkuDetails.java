package com.dravaren.mycakeshopfree.store.billing.util;

/**
 * Stand-in for the billing helper's SKU details; the stand-in store lists none.
 */
public class SkuDetails {
	public String getSku() {
		return null;
	}

	public String getPrice() {
		return null;
	}
}
