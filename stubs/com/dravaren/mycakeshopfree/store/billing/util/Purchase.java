package com.dravaren.mycakeshopfree.store.billing.util;

/**
 * Stand-in for the billing helper's purchase record.
 */
public class Purchase {
	private final String sku;
	private final String orderId;

	Purchase(String sku, String orderId) {
		this.sku = sku;
		this.orderId = orderId;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}
}
