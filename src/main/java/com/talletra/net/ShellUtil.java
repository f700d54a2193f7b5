/*
 * Runs a command with Runtime.exec and returns its standard output followed by its error output as
 * one string, each line ending in "\n". A failed exec or read yields "".
 */
package com.talletra.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShellUtil {

	
	
	private static String readProcessOutput(Process process) {
		BufferedReader out = null;
		BufferedReader error = null;
		try {
			final StringBuilder log = new StringBuilder();
			InputStream outputStream = process.getInputStream();
			InputStream errorStream = process.getErrorStream();
			out = new BufferedReader(new InputStreamReader(outputStream));
			error = new BufferedReader(new InputStreamReader(errorStream));

			// Standard output is read to its end before error output, so any stderr lines come
			// after all stdout lines.
			readStreams(out, log);
			readStreams(error, log);

			// For getprop with one value this is "value\n", which callers split on "\n".
			return log.toString();
		} catch (IOException e) {
			Logger.logDebug("la", e.getMessage());
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (error != null) {
					error.close();
				}
			} catch (Exception e) {}

		}
		return "";
	}

	public static String exec2(String commandString) {
		String result = "";
		try {
			Process process = Runtime.getRuntime().exec(commandString);
			result = readProcessOutput(process);
		} catch (IOException e) {
			Logger.logInfo("la", e.getMessage());
		}

		return result;
	}

	private static void readStreams(final BufferedReader in,
			StringBuilder log) throws IOException {
		String line;
		// readLine strips line terminators, so one '\n' is added back per line.
		while ((line = in.readLine()) != null) {
			log.append(line);
			log.append('\n');
		}
	}

}
