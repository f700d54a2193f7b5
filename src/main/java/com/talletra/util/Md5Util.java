/*
 * Hashes bytes with MD5 and returns the digest as URL-safe Base64 ("-" and "_" in place of "+" and
 * "/") with no line breaks. The 16-byte digest encodes to 24 characters ending in "==", since
 * padding is kept.
 */
package com.talletra.util;

import android.util.Base64;

import com.talletra.net.Logger;

import java.security.MessageDigest;

public class Md5Util {
	public static String md5Base64(  byte[] bytes)  {
		byte[] encode= null ;
		try {
			// MD5摘要
			MessageDigest messageDigest;
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(bytes);
			// Base64编码（URL安全，不换行）
			encode = Base64.encode(messageDigest.digest(),
					Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Throwable e) {
			Logger.logInfo("la", e.getMessage() );
		}
		
		return new String(encode);
	}

}
