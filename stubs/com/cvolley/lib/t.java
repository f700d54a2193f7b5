// Stand-in for the renamed Volley's error: wraps Volley's error and keeps its message.
package com.cvolley.lib;

import com.android.volley.VolleyError;

public class t extends Exception {

	public t(VolleyError error) {
		super(error.getMessage(), error);
	}
}
