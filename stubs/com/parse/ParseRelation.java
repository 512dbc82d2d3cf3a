// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

import java.util.*;

public class ParseRelation {
	private final Set<String> objectIds = new HashSet<>();
	private String className;

	public void add(ParseObject o) {
		// Applies now; the SDK applies it on the owner's save.
		className = o.className;
		objectIds.add(o.objectId);
	}
	public void remove(ParseObject o) {
		objectIds.remove(o.objectId);
	}
	public ParseQuery getQuery() {
		ParseQuery q = new ParseQuery(className);
		q.conditions.add(o -> objectIds.contains(o.objectId));
		return q;
	}
}
