package com.talletra.net;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {

	/**
	 * Closes quietly; null is skipped and a failure is only logged.
	 */
	public static void close(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			Logger.logInfo("la", e.getMessage());
		}
	}
}
