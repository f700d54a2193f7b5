/*
 * Receives either the response body or the error message of one request sent by RequestSender.
 */
package com.talletra.net;

public  interface ResultCallback {

	void onSuccess(String data);
	void onError(String error);
}
