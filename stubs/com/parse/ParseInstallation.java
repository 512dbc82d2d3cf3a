// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

public class ParseInstallation extends ParseObject {
	/**
	 * One unsaved object per process; the Parse SDK keeps the current installation on disk.
	 */
	private static final ParseInstallation current = new ParseInstallation();

	private ParseInstallation() {
		super("_Installation");
	}
	public static ParseInstallation getCurrentInstallation() {
		return current;
	}
}
