// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

public interface CountCallback {
	void done(int count, ParseException e);
}
