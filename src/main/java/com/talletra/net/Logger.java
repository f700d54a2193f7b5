/*
 * Both methods log at info level and only when the static debug flag is set, which is false here;
 * a null message becomes "".
 */
package com.talletra.net;

import android.util.Log;

public class Logger {

	private static boolean debug = false;
	public static void logDebug(String tag, String msg) {
		
		if (msg == null) {
			msg = "";
		}
		if (debug) {
            Log.i(tag, msg);
        }
	}

	public static void logInfo(String tag, String msg) {
		
		if (msg == null) {
			msg = "";
		}
		if (debug) {
            Log.i(tag, msg);
        }
	}
}
