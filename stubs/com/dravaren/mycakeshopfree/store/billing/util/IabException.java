package com.dravaren.mycakeshopfree.store.billing.util;

/**
 * Stand-in for the billing helper's failure.
 */
public class IabException extends Exception {
}
