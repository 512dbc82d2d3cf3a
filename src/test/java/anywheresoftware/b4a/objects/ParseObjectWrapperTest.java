/*
 * Exercises the Parse wrappers against the in-memory Parse classes under Robolectric: objects,
 * queries, geo points, files, relations, push and analytics. Each asynchronous call gets ba, whose
 * module is this test, so results come back as calls to the t_done handlers below. Those handlers
 * record the event name, success flag and task id in event, and any payload in value. Tests assert
 * on both fields right after each call, which works because callbacks here arrive before the call
 * returns. Each test stores under its own class name, so objects saved by other tests stay out of
 * its queries.
 */
package anywheresoftware.b4a.objects;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.util.Log;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ParseObjectWrapper.*;
import anywheresoftware.b4a.objects.collections.List;
import com.parse.*;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ParseObjectWrapperTest {
	Context context = RuntimeEnvironment.getApplication();
	/**
	 * The test itself is the module, so events raised through ba reach the handlers below by name.
	 */
	BA ba = new BA(context, this);
	ParseWrapper parse = new ParseWrapper();
	/**
	 * Last event as name, success and task id, e.g. "find true 9"; null until a handler runs.
	 */
	String event;
	Object value;

	/**
	 * The stub BA matches handler names ignoring case, so the prefix "T" in saveRaisesDoneSave
	 * also reaches t_donesave.
	 */
	public void t_donesave(boolean ok, int task) { event = "save " + ok + " " + task; }
	public void t_donedelete(boolean ok, int task) { event = "delete " + ok + " " + task; }
	public void t_donerefresh(boolean ok, int task) { event = "refresh " + ok + " " + task; }
	public void t_doneget(boolean ok, Object o, int task) { event = "get " + ok + " " + task; value = o; }
	/**
	 * Keeps the wrapped java.util.List, which find() streams.
	 */
	public void t_donefind(boolean ok, List l, int task) { event = "find " + ok + " " + task; value = l.getObject(); }
	public void t_donecount(boolean ok, int n, int task) { event = "count " + ok + " " + task; value = n; }
	public void t_donesend(boolean ok, int task) { event = "send " + ok + " " + task; }
	/**
	 * Catches a save event raised under an empty prefix; saveRaisesDoneSave asserts event stays
	 * null after saved, so this handler firing would fail it.
	 */
	public void _donesave(boolean ok, int task) { event = "unnamed save"; }

	@Before
	public void connect() {
		parse.Initialize("AppId", "ClientKey");
	}
	/**
	 * Takes alternating keys and values, e.g. ("Build", "s", "x", "i", 7) puts s=x and i=7, then
	 * saves with an empty prefix so no event is recorded; an odd count throws on the last key.
	 */
	ParseObjectWrapper saved(String className, Object... keyValues) {
		ParseObjectWrapper o = new ParseObjectWrapper();
		o.Initialize(className);
		for (int i = 0; i < keyValues.length; i += 2)
			o.Put((String) keyValues[i], keyValues[i + 1]);
		o.Save(ba, "", 0);
		return o;
	}
	ParseQueryWrapper query(String className) {
		ParseQueryWrapper q = new ParseQueryWrapper();
		q.Initialize(className);
		return q;
	}
	/**
	 * Runs q as task 9, fails unless it succeeded, and lists each result's key value in result
	 * order, e.g. "[5, 4, 2]"; a missing key shows as null.
	 */
	String find(ParseQueryWrapper q, String key) {
		q.Find(ba, "t", 9);
		assertEquals("find true 9", event);
		return ((java.util.List<?>) value).stream().map(o -> ((ParseObject) o).get(key)).collect(Collectors.toList()).toString();
	}
	ParseGeoPoint point(double latitude, double longitude) {
		ParseGeoPointWrapper p = new ParseGeoPointWrapper();
		p.Initialize(latitude, longitude);
		return p.getObject();
	}
	/**
	 * The channel doubles as the message, so a shown notification's text names its channel.
	 */
	ParsePushWrapper push(String channel) {
		ParsePushWrapper p = new ParsePushWrapper();
		p.Initialize();
		p.SetChannel(channel);
		p.SetMessage(channel);
		return p;
	}
	NotificationManager notifications() {
		return context.getSystemService(NotificationManager.class);
	}
	/**
	 * Returns all notifications shown so far, not just this send's, so an unchanged count means
	 * nothing new appeared.
	 */
	int sent(ParsePushWrapper p) {
		p.Send(ba, "t", 8);
		assertEquals("send true 8", event);
		return shadowOf(notifications()).size();
	}

	@Test
	public void loggingFollowsTheLevel() {
		parse.SetLoggingLevel(Log.DEBUG);
		saved("Log");
		parse.SetLoggingLevel(Log.ERROR);
		ParseObjectWrapper o = saved("Log");
		// Expected log: one debug line from the first save; at ERROR level only the second delete,
		// which finds the object gone, logs.
		o.Delete(ba, "", 0);
		o.Delete(ba, "", 0);
		assertEquals(Arrays.asList(Log.DEBUG, Log.ERROR), ShadowLog.getLogsForTag("Parse").stream().map(l -> l.type).collect(Collectors.toList()));
	}
	@Test
	public void buildAndRead() {
		// Five keys here plus tags below give the six keys counted.
		ParseObjectWrapper o = saved("Build", "s", "x", "i", 7, "l", 1L << 40, "d", 1.5, "b", true);
		o.Add("tags", "a");
		o.Add("tags", "b");
		// 7 plus 2.0 is stored as the Double 9.0, which GetInt reads as 9.
		o.Increment("i", 2.0);
		assertTrue(o.ContainsKey("tags"));
		assertEquals(6, o.GetKeys().length);
		assertEquals("x", o.GetString("s"));
		assertEquals(9, o.GetInt("i"));
		assertEquals(1L << 40, o.GetLong("l"));
		assertEquals(1.5, o.GetDouble("d"), 0);
		assertTrue(o.GetBoolean("b"));
		assertEquals("x", o.GetObject("s"));
		assertEquals("java.lang.Double", o.GetObjectType("i"));
		// A missing key reports its type as the string "null" and its JSON array as "".
		assertEquals("null", o.GetObjectType("missing"));
		assertEquals("[\"a\",\"b\"]", o.GetJSONArray("tags"));
		assertEquals("", o.GetJSONArray("missing"));
	}
	@Test
	public void saveRaisesDoneSave() {
		ParseObjectWrapper o = saved("Save");
		assertNull(event);
		o.Save(ba, "T", 1);
		assertEquals("save true 1", event);
		assertNotNull(o.getObjectId());
		assertTrue(o.getCreatedAt() > 0 && o.getUpdatedAt() >= o.getCreatedAt());
	}
	@Test
	public void refreshLoadsStoredFields() {
		ParseObjectWrapper r = new ParseObjectWrapper();
		// A reference carrying only the class and id of a stored object with a=5; nothing is
		// loaded until Refresh.
		r.setObject(r.CreateWithoutData("Reload", saved("Reload", "a", 5).getObjectId()));
		assertFalse(r.getIsDataAvailable());
		r.Refresh(ba, "t", 2);
		assertEquals("refresh true 2", event);
		assertEquals(5, r.GetInt("a"));
		assertTrue(r.getIsDataAvailable());
	}
	@Test
	public void deleteRemoves() {
		saved("Delete").Delete(ba, "t", 3);
		assertEquals("delete true 3", event);
		assertEquals("[]", find(query("Delete"), "n"));
	}
	@Test
	public void queryFiltersOrdersAndPages() {
		for (int n = 1; n <= 6; n++)
			saved("Query", "n", n);
		// Of n = 1 to 6 these filters keep 2, 4 and 5; descending gives 5, 4, 2, and skip 1 with
		// limit 1 leaves 4.
		ParseQueryWrapper q = query("Query").WhereGreaterThan("n", 1).WhereLessThan("n", 6).WhereNotEqualTo("n", 3);
		q.OrderBy("n", false);
		assertEquals("[5, 4, 2]", find(q, "n"));
		q.setSkip(1);
		q.setLimit(1);
		assertEquals("[4]", find(q, "n"));
		assertEquals("[3]", find(query("Query").WhereEqualTo("n", 3), "n"));
	}
	@Test
	public void getByIdAndCount() {
		ParseObjectWrapper o = saved("Get", "n", 1);
		saved("Get", "n", 2);
		// Two objects share the class, so GetById must pick n = 1 and Count must report 2.
		query("Get").GetById(ba, "t", o.getObjectId(), 4);
		assertEquals("get true 4", event);
		assertEquals(1, ((ParseObject) value).getInt("n"));
		query("Get").Count(ba, "t", 5);
		assertEquals("count true 5", event);
		assertEquals(2, value);
	}
	@Test
	public void geoPointsAndQueries() {
		ParseGeoPoint london = point(51.5074, -0.1278), paris = point(48.8566, 2.3522);
		ParseGeoPointWrapper p = new ParseGeoPointWrapper();
		p.setObject(london);
		// About 0.0539 radians of arc, which times 6371 gives about 343.5 km and times 3958.8
		// about 213.5 miles.
		assertEquals(343.5, p.DistanceInKilometersTo(paris), 0.5);
		assertEquals(213.5, p.DistanceInMilesTo(paris), 0.5);
		assertEquals(0.0539, p.DistanceInRadiansTo(paris), 0.0001);
		saved("Geo", "at", london, "name", "London");
		saved("Geo", "at", paris, "name", "Paris");
		saved("Geo", "at", point(40.7128, -74.006), "name", "New York");
		// Sorted by distance from Paris: Paris, London at about 343 km, then New York.
		assertEquals("[Paris, London, New York]", find(query("Geo").WhereNear("at", paris), "name"));
		assertEquals("[Paris, London]", find(query("Geo").WhereWithinKilometers("at", paris, 500), "name"));
		// 200 miles from London misses Paris, which is about 213.5 miles away.
		assertEquals("[London]", find(query("Geo").WhereWithinMiles("at", london, 200), "name"));
		// Latitude 45 to 50 and longitude 0 to 5 hold Paris at 48.86, 2.35 but not London at
		// 51.51, -0.13.
		assertEquals("[Paris]", find(query("Geo").whereWithinGeoBox("at", point(45, 0), point(50, 5)), "name"));
	}
	@Test
	public void fileSavesAndGets() throws Exception {
		File f = new File(context.getCacheDir(), "in.txt");
		Files.write(f.toPath(), "hello".getBytes());
		ParseFileWrapper file = new ParseFileWrapper();
		file.Initialize2(f.getParent(), f.getName(), "hello.txt");
		assertTrue(file.getIsDirty());
		file.Save(ba, "t", 6);
		assertEquals("save true 6", event);
		assertFalse(file.getIsDirty());
		// Saving puts an id before the name, so only the ending is checked.
		assertTrue(file.getName().endsWith("hello.txt"));
		assertTrue(file.getURL().startsWith("file:"));
		file.Get(ba, "t", 7);
		assertEquals("get true 7", event);
		assertEquals("hello", new String((byte[]) value));
	}
	@Test
	public void relationQueriesItsMembers() {
		ParseObjectWrapper team = saved("Team");
		ParseObjectWrapper[] members = {saved("Member", "n", 1), saved("Member", "n", 2), saved("Member", "n", 3)};
		// Every GetRelation call must return the same relation for these adds and the remove to
		// add up, leaving members 1 and 3.
		for (ParseObjectWrapper m : members)
			team.GetRelation("members").Add(m.getObject());
		team.GetRelation("members").Remove(members[1].getObject());
		ParseQueryWrapper q = team.GetRelation("members").GetQuery();
		q.OrderBy("n", true);
		assertEquals("[1, 3]", find(q, "n"));
	}
	@Test
	public void pushShowsANotificationUnlessExpired() {
		parse.Subscribe(ba, "news", getClass());
		ParsePushWrapper p = push("news");
		p.SetExpirationTime(System.currentTimeMillis() - 60000);
		assertEquals(0, sent(p));
		// Replacing the past time with a zero interval still counts as expired; only
		// ClearExpiration lets the push show.
		p.SetExpirationTimeInterval(0);
		assertEquals(0, sent(p));
		p.ClearExpiration();
		assertEquals(1, sent(p));
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("news", n.extras.getString(Notification.EXTRA_TEXT));
		// Tapping the notification must open the class given to Subscribe.
		assertEquals(getClass().getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
	@Test
	public void channels() {
		parse.Subscribe(ba, "c1", getClass());
		parse.Subscribe2(ba, "c2", getClass(), "android:drawable/ic_dialog_info");
		parse.Unsubscribe(ba, "c1");
		java.util.List<String> channels = Arrays.asList(parse.Subscriptions(ba));
		// Membership, not equality, because channels subscribed in other tests may still be
		// listed.
		assertTrue(channels.contains("c2") && !channels.contains("c1"));
		assertEquals(1, sent(push("c2")));
		assertEquals(android.R.drawable.ic_dialog_info, shadowOf(notifications()).getAllNotifications().get(0).getSmallIcon().getResId());
	}
	@Test
	public void enableAndDisableNotifications() {
		parse.EnableNotifications(ba, getClass());
		assertNotNull(ParseInstallation.getCurrentInstallation().getObjectId());
		assertEquals(1, sent(push(null)));
		parse.DisableNotifications(ba);
		// The total stays 1, so nothing new is shown once notifications are disabled.
		assertEquals(1, sent(push(null)));
	}
	@Test
	public void trackOpeningRecordsAnAppOpening() {
		parse.TrackOpening();
		// Expects one AppOpened object whose Data field holds B4a_App.
		assertEquals("[B4a_App]", find(query("AppOpened"), "Data"));
	}
	@Test
	public void failuresRaiseEventsAndKeepTheException() {
		ParseObjectWrapper missing = new ParseObjectWrapper();
		missing.setObject(missing.CreateWithoutData("Missing", "none"));
		missing.Refresh(ba, "t", 1);
		assertEquals("refresh false 1", event);
		missing.Delete(ba, "t", 2);
		assertEquals("delete false 2", event);
		// With no processBA the failure is kept on ba itself.
		assertEquals(ParseException.OBJECT_NOT_FOUND, ((ParseException) ba.lastException).getCode());
		ba.processBA = new BA(context, this);
		query("Missing").GetById(ba, "t", "none", 3);
		assertEquals("get false 3", event);
		// Once processBA is set, the failed GetById must leave a new exception there instead.
		assertTrue(ba.processBA.lastException instanceof ParseException && ba.processBA.lastException != ba.lastException);
	}
}
