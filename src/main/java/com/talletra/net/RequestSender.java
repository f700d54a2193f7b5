/*
 * Appends query pairs to a URL, queues a GET ParamRequest on a Volley queue and passes the body or
 * error message to a ResultCallback. getInstance must come before send, since it creates the
 * queue. Each getInstance call replaces the static context and builds a new queue.
 */
package com.talletra.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class RequestSender {

	private static RequestSender instance = new RequestSender();
	private static Context context;
	private static RequestQueue queue;
	private RequestSender(){
		
	}
	
	public static RequestSender getInstance(Context cont){
		context = cont;
		queue = Volley.newRequestQueue(context);
		
		
		return instance;
	}
	
	/**
	 * Pairs are appended as given, joined by "&", with no separator added in front, so url must
	 * end in "?" or "&": "base?" with {a=1, b=2} gives "base?a=1&b=2", in the map's iteration
	 * order.
	 */
	public  void send(String url, Map<String, String> params,final ResultCallback callback){
		StringBuffer buffer = new StringBuffer();
		if(params != null && params.size() >=0){
			Set<Entry<String, String>> entrys = params.entrySet();
			for (Entry<String, String> entry : entrys) {
				buffer.append(entry.getKey());
				buffer.append("=");
				buffer.append(entry.getValue());
				buffer.append("&");
				
			}
			// Drops the trailing "&"; an empty map leaves url unchanged.
			if(buffer.length() > 0){
				buffer.deleteCharAt(buffer.length()-1);
				url += buffer.toString();
			}
			
		}
		Logger.logDebug("url", url);
		ParamRequest request = new ParamRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				callback.onSuccess(response);
				Logger.logDebug("data", response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.onError(error.getMessage());
				Logger.logDebug("data", error.getMessage());
			}
		});
		// A 60-second timeout, one retry and a backoff multiplier of 1.0, so the retry also waits
		// 60 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(60000,1, 1.0F));
		queue.add(request);
		
	}

}
