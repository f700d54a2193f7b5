// Stand-in for the renamed Volley's retry policy: hands on to Volley's DefaultRetryPolicy and keeps
// the timeout under its ceiling.
package com.cvolley.lib;

import com.android.volley.DefaultRetryPolicy;

public class e extends DefaultRetryPolicy {

	private final int maxTimeoutMs;

	public e(int initialTimeoutMs, int maxTimeoutMs, int maxNumRetries, float backoffMultiplier) {
		super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
		this.maxTimeoutMs = maxTimeoutMs;
	}

	@Override
	public int getCurrentTimeout() {
		return Math.min(super.getCurrentTimeout(), maxTimeoutMs);
	}
}
