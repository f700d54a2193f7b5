package com.talletra.net;

import com.cvolley.lib.o;
import com.cvolley.lib.toolbox.j;

import java.util.HashMap;
import java.util.Map;

public class ParamRequest extends j{

	private Map<String, String> params = new HashMap<String, String>();
	
	public ParamRequest(int method, String url,
                        o.b<String> listener, o.a_2 errorListener) {
		super(method, url, listener, errorListener);
		
	}

	public ParamRequest(String url,
                        o.b<String> listener, o.a_2 errorListener) {
		// Passes a method value of 0 to the other constructor; url and both listeners go through
		// unchanged.
		this(0, url, listener, errorListener);
	}

}
