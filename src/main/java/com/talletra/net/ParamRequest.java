/*
 * A Volley StringRequest whose shorter constructor fixes the method to GET, so callers pass only a
 * URL and two listeners.
 */
package com.talletra.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ParamRequest extends StringRequest{

	private Map<String, String> params = new HashMap<String, String>();
	
	public ParamRequest(int method, String url,
                        Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		
	}

	public ParamRequest(String url,
                        Response.Listener<String> listener, Response.ErrorListener errorListener) {
		// A GET; url and both listeners go through unchanged.
		this(Method.GET, url, listener, errorListener);
	}

}
