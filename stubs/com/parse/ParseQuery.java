// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

import java.util.*;
import java.util.function.Predicate;
import java.util.stream.*;

/**
 * Not generic, and its where and order methods return void, where the SDK's ParseQuery<T> returns
 * itself for chaining.
 */
public class ParseQuery {
	private final String className;
	final List<Predicate<ParseObject>> conditions = new ArrayList<>();
	private Comparator<ParseObject> order;
	private int limit = 100, skip;

	public ParseQuery(String className) {
		this.className = className;
	}
	private static int compare(Object a, Object b) {
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		return a instanceof Comparable && b != null && a.getClass() == b.getClass() ? ((Comparable) a).compareTo(b) : 0;
	}
	private static boolean same(Object a, Object b) {
		return a instanceof Number && b instanceof Number ? compare(a, b) == 0 : Objects.equals(a, b);
	}
	public void whereEqualTo(String key, Object value) {
		conditions.add(o -> same(o.data.get(key), value));
	}
	public void whereNotEqualTo(String key, Object value) {
		conditions.add(o -> !same(o.data.get(key), value));
	}
	public void whereGreaterThan(String key, Object value) {
		conditions.add(o -> compare(o.data.get(key), value) > 0);
	}
	public void whereLessThan(String key, Object value) {
		conditions.add(o -> compare(o.data.get(key), value) < 0);
	}
	private void whereWithinRadians(String key, ParseGeoPoint point, double max) {
		conditions.add(o -> o.data.get(key) instanceof ParseGeoPoint && point.distanceInRadiansTo((ParseGeoPoint) o.data.get(key)) <= max);
		order = Comparator.comparingDouble(o -> point.distanceInRadiansTo((ParseGeoPoint) o.data.get(key)));
	}
	public void whereNear(String key, ParseGeoPoint point) {
		whereWithinRadians(key, point, Math.PI);
	}
	public void whereWithinKilometers(String key, ParseGeoPoint point, double maxDistance) {
		whereWithinRadians(key, point, maxDistance / ParseGeoPoint.KILOMETERS);
	}
	public void whereWithinMiles(String key, ParseGeoPoint point, double maxDistance) {
		whereWithinRadians(key, point, maxDistance / ParseGeoPoint.MILES);
	}
	public void whereWithinGeoBox(String key, ParseGeoPoint southwest, ParseGeoPoint northeast) {
		conditions.add(o -> {
			Object p = o.data.get(key);
			return p instanceof ParseGeoPoint && ((ParseGeoPoint) p).within(southwest, northeast);
		});
	}
	public void orderByAscending(String key) {
		order = (a, b) -> compare(a.data.get(key), b.data.get(key));
	}
	public void orderByDescending(String key) {
		order = (a, b) -> compare(b.data.get(key), a.data.get(key));
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public void setSkip(int skip) {
		this.skip = skip;
	}
	private Stream<ParseObject> matches() {
		Stream<ParseObject> s = ParseObject.stored.values().stream().filter(o -> o.className.equals(className) && conditions.stream().allMatch(c -> c.test(o)));
		return (order == null ? s : s.sorted(order)).map(ParseObject::copy);
	}
	/**
	 * Answers at once on the calling thread from the in-memory store, where the SDK calls back
	 * later on the main thread.
	 */
	public void findInBackground(FindCallback callback) {
		callback.done(matches().skip(skip).limit(limit < 0 ? Long.MAX_VALUE : limit).collect(Collectors.toList()), Parse.log("find " + className, null));
	}
	public void countInBackground(CountCallback callback) {
		callback.done((int) matches().count(), Parse.log("count " + className, null));
	}
	public void getInBackground(String objectId, GetCallback callback) {
		ParseObject o = matches().filter(m -> m.objectId.equals(objectId)).findFirst().orElse(null);
		callback.done(o, Parse.request("get " + className + "/" + objectId, o != null));
	}
}
