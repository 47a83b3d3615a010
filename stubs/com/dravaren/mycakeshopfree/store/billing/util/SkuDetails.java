package com.dravaren.mycakeshopfree.store.billing.util;

/**
 * Stand-in for the billing helper's SKU details; the stand-in store lists none.
 */
public class SkuDetails {
	private String sku;
	private String price;

	public String getSku() {
		return sku;
	}

	public String getPrice() {
		return price;
	}
}
