// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

import java.io.*;

public class ParseFile {
	private String name, url;
	private byte[] data;

	public ParseFile(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}
	public String getName() {
		return name;
	}
	public boolean isDirty() {
		return url == null;
	}
	public boolean isDataAvailable() {
		return data != null;
	}
	public String getUrl() {
		return url;
	}
	public void saveInBackground() {
		saveInBackground(null);
	}
	public void saveInBackground(SaveCallback callback) {
		// Saves locally with a file: URL; the Parse SDK uploads and gets an http URL.
		File f = new File(Parse.context.getFilesDir(), Parse.newId() + "-" + name);
		ParseException e = null;
		try (OutputStream out = new FileOutputStream(f)) {
			out.write(data);
			name = f.getName();
			url = f.toURI().toString();
		} catch (IOException x) {
			e = new ParseException(-1, x.toString());
		}
		Parse.log("save file " + name, e);
		if (callback != null)
			callback.done(e);
	}
	public void getDataInBackground(GetDataCallback callback) {
		callback.done(data, Parse.log("get file " + name, null));
	}
}
