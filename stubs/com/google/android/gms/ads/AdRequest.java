package com.google.android.gms.ads;

/**
 * Stand-in for a banner ad request.
 */
public class AdRequest {

	public static class Builder {
		public Builder a(boolean flag) {
			return this;
		}

		/** Builds the request. */
		public AdRequest a() {
			return new AdRequest();
		}
	}
}
