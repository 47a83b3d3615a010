package com.dravaren.mycakeshopfree.shop;

/**
 * Basic interface for all purchase types.
 */
public interface PurchaseType {
	public String getKey();
}
