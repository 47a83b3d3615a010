package com.dravaren.mycakeshopfree.store.billing.util;

/**
 * Stand-in for the billing helper's result: a response code and a message.
 */
public class IabResult {
	static final int OK = 0;
	static final int ERROR = 6;

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return message;
	}
}
