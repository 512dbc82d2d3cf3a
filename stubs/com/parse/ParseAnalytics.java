// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

import android.content.Intent;

public class ParseAnalytics {
	/**
	 * Saves a queryable AppOpened object, where the Parse SDK sends an analytics event.
	 */
	public static void trackAppOpened(Intent intent) {
		ParseObject o = new ParseObject("AppOpened");
		for (String key : intent.getExtras().keySet())
			o.put(key, intent.getExtras().get(key));
		o.saveInBackground();
	}
}
