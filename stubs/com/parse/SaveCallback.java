// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

public interface SaveCallback {
	void done(ParseException e);
}
