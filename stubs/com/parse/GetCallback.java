// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

public interface GetCallback {
	void done(ParseObject object, ParseException e);
}
