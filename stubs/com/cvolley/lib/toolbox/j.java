// Stand-in for the renamed Volley's string request: hands on to Volley's StringRequest.
package com.cvolley.lib.toolbox;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cvolley.lib.e;
import com.cvolley.lib.o;
import com.cvolley.lib.t;

public class j extends StringRequest {

	public j(int method, String url, final o.b<String> listener, final o.a_2 errorListener) {
		super(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				listener.a(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.a(new t(error));
			}
		});
	}

	public void a(e retryPolicy) {
		setRetryPolicy(retryPolicy);
	}
}
