// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

import android.content.Context;
import android.util.Log;
import java.util.UUID;

public class Parse {
	static Context context;
	private static int logLevel = Log.ERROR;

	/**
	 * Ignores the id and key, which the Parse SDK uses to reach its server.
	 */
	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.context = context;
	}
	public static void setLogLevel(int level) {
		logLevel = level;
	}
	static ParseException log(String request, ParseException e) {
		if (logLevel <= Log.DEBUG)
			Log.d("Parse", request);
		if (e != null && logLevel <= Log.ERROR)
			Log.e("Parse", request + ": " + e.getMessage());
		return e;
	}
	static ParseException request(String request, boolean found) {
		return log(request, found ? null : new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found"));
	}
	static String newId() {
		return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	}
}
