// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

public interface FindCallback {
	void done(java.util.List<ParseObject> list, ParseException e);
}
