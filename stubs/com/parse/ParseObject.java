// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

import java.util.*;
import org.json.JSONArray;

public class ParseObject {
	static final Map<String, ParseObject> stored = new LinkedHashMap<>();
	final String className;
	String objectId;
	private Date createdAt, updatedAt;
	private boolean dataAvailable = true;
	final Map<String, Object> data = new HashMap<>();

	public ParseObject(String className) {
		this.className = className;
	}
	public static ParseObject createWithoutData(String className, String objectId) {
		ParseObject o = new ParseObject(className);
		o.objectId = objectId;
		o.dataAvailable = false;
		return o;
	}
	ParseObject copy() {
		ParseObject o = createWithoutData(className, objectId);
		o.copyFrom(this);
		return o;
	}
	private void copyFrom(ParseObject o) {
		data.clear();
		data.putAll(o.data);
		createdAt = o.createdAt;
		updatedAt = o.updatedAt;
		dataAvailable = true;
	}
	private String key() {
		return className + "/" + objectId;
	}
	public void put(String key, Object value) {
		// Takes a null value; the Parse SDK's put throws IllegalArgumentException for it.
		data.put(key, value);
	}
	public void add(String key, Object value) {
		List<Object> l = new ArrayList<>();
		if (data.get(key) instanceof List)
			l.addAll((List<?>) data.get(key));
		l.add(value);
		data.put(key, l);
	}
	public void increment(String key, Number amount) {
		// Always stores a Double, where the SDK keeps an Integer sum for two Integer operands.
		data.put(key, number(key).doubleValue() + amount.doubleValue());
	}
	public boolean containsKey(String key) {
		return data.containsKey(key);
	}
	public Set<String> keySet() {
		return data.keySet();
	}
	public Object get(String key) {
		return data.get(key);
	}
	public String getString(String key) {
		return data.get(key) instanceof String ? (String) data.get(key) : null;
	}
	private Number number(String key) {
		return data.get(key) instanceof Number ? (Number) data.get(key) : 0;
	}
	public int getInt(String key) {
		return number(key).intValue();
	}
	public long getLong(String key) {
		return number(key).longValue();
	}
	public double getDouble(String key) {
		return number(key).doubleValue();
	}
	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(data.get(key));
	}
	public JSONArray getJSONArray(String key) {
		Object o = data.get(key);
		return o instanceof List ? new JSONArray((List<?>) o) : o instanceof JSONArray ? (JSONArray) o : null;
	}
	public String getObjectId() {
		return objectId;
	}
	public Date getCreatedAt() {
		return createdAt;
	}
	public Date getUpdatedAt() {
		return updatedAt;
	}
	public boolean isDataAvailable() {
		return dataAvailable;
	}
	public ParseRelation getRelation(String key) {
		if (!(data.get(key) instanceof ParseRelation))
			data.put(key, new ParseRelation());
		return (ParseRelation) data.get(key);
	}
	public void saveInBackground() {
		saveInBackground(null);
	}
	/**
	 * Finishes and calls back at once on the calling thread; the SDK completes later and calls
	 * back on the main thread.
	 */
	public void saveInBackground(SaveCallback callback) {
		updatedAt = new Date();
		if (objectId == null) {
			objectId = Parse.newId();
			createdAt = updatedAt;
		}
		stored.put(key(), copy());
		Parse.log("save " + key(), null);
		if (callback != null)
			callback.done(null);
	}
	public void deleteInBackground() {
		deleteInBackground(null);
	}
	public void deleteInBackground(DeleteCallback callback) {
		ParseException e = Parse.request("delete " + key(), stored.remove(key()) != null);
		if (callback != null)
			callback.done(e);
	}
	public void refreshInBackground(RefreshCallback callback) {
		ParseObject o = stored.get(key());
		ParseException e = Parse.request("refresh " + key(), o != null);
		if (o != null)
			copyFrom(o);
		callback.done(e == null ? this : null, e);
	}
}
