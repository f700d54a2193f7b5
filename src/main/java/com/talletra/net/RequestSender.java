package com.talletra.net;

import android.content.Context;

import com.cvolley.lib.n;
import com.cvolley.lib.o;
import com.cvolley.lib.t;
import com.cvolley.lib.toolbox.k;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class RequestSender {

	private static RequestSender instance = new RequestSender();
	private static Context context;
	private static n queue;
	private RequestSender(){
		
	}
	
	/**
	 * Every call replaces the shared context and queue, so the last caller's context serves all
	 * later sends.
	 */
	public static RequestSender getInstance(Context cont){
		context = cont;
		queue = k.a(context);
		
		
		return instance;
	}
	
	public  void send(String url, Map<String, String> params,final ResultCallback callback){
		StringBuffer buffer = new StringBuffer();
		// Each pair is appended as key=value&, in HashMap order and without encoding, then the
		// trailing & is dropped; e.g. {a=1, b=2} adds "a=1&b=2" right after url.
		if(params != null && params.size() >=0){
			Set<Entry<String, String>> entrys = params.entrySet();
			for (Entry<String, String> entry : entrys) {
				buffer.append(entry.getKey());
				buffer.append("=");
				buffer.append(entry.getValue());
				buffer.append("&");
				
			}
			if(buffer.length() > 0){
				buffer.deleteCharAt(buffer.length()-1);
				url += buffer.toString();
			}
			
		}
		Logger.logDebug("url", url);
		// callback must not be null; it gets the response body or the error's message.
		ParamRequest re = new ParamRequest(url, new o.b<String>() {
			@Override
			public void a(String response) {
				callback.onSuccess(response);
				Logger.logDebug("data", response);
			}
		}, new o.a_2() {
			@Override
			public void a(t error) {
				callback.onError(error.getMessage());
				Logger.logDebug("data", error.getMessage());
			}
		});
		re.a(new com.cvolley.lib.e(60000,5*60*1000,1, 1.0F));
		queue.a(re);
		
	}

}
