// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

public interface GetDataCallback {
	void done(byte[] data, ParseException e);
}
