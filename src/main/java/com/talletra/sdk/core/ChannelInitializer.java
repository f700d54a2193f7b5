package com.talletra.sdk.core;

import android.content.Context;

import com.talletra.net.DeviceInfo;

public class ChannelInitializer {

	/**
	 * Fills DeviceInfo's channel from the raw resource kernel, else from the APK entry. DeviceInfo
	 * has stored its instance before it calls init, so getInstance returns that one.
	 */
	public static void init(Context context) {
		DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
		deviceInfo.channel = deviceInfo.getChannelFromRaw();
	}
}
