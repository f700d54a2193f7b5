// Stand-in for the renamed Volley's Response listeners; toolbox.j hands them on to Volley.
package com.cvolley.lib;

public class o {

	/** Gets the parsed response. */
	public interface b<T> {
		void a(T response);
	}

	/** Gets the error of a failed request. */
	public interface a_2 {
		void a(t error);
	}
}
