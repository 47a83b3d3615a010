package com.google.android.gms.ads;

/**
 * Stand-in for a banner ad request.
 */
public class AdRequest {

	public static class Builder {
		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
