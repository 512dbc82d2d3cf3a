// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

public interface SendCallback {
	void done(ParseException e);
}
