// Stand-in for the renamed Volley's request queue: hands each request on to Volley's queue.
package com.cvolley.lib;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class n {

	private final RequestQueue queue;

	public n(RequestQueue queue) {
		this.queue = queue;
	}

	public <T> Request<T> a(Request<T> request) {
		return queue.add(request);
	}
}
