// Stand-in for the renamed Volley's Volley class: hands on to Volley's started queue.
package com.cvolley.lib.toolbox;

import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.cvolley.lib.n;

public class k {

	public static n a(Context context) {
		return new n(Volley.newRequestQueue(context));
	}
}
