/*
 * Wraps the Parse Android SDK's data, query, file, geo-point, relation, push and setup calls as
 * B4A wrapper classes. Each wrapper holds one SDK object, set by its Initialize method or by
 * setObject, and every other member works on it through getObject. Background operations take an
 * event name and a task id. When the SDK's callback fires, the wrapper stores any exception
 * through setLastException. It then raises the lowercased event name plus a fixed suffix from the
 * callback thread, with a success flag and the TaskID. The shared version constant is returned by
 * getVersion on each nested wrapper that has one.
 */
package anywheresoftware.b4a.objects;

import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.parse.CountCallback;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.Parse;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseRelation;
import com.parse.PushService;
import com.parse.RefreshCallback;
import com.parse.SaveCallback;
import com.parse.SendCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

@BA.ShortName("ParseObject")
@BA.Version(1.1f)
public class ParseObjectWrapper extends AbsObjectWrapper<ParseObject> {
	/**
	 * Shared by the outer class and the nested wrappers, so every getVersion in this file reports
	 * the same number.
	 */
	private static final double version = 1.1;
	public double getVersion() {
		return version;
	}

    public void LIBRARY_DOC () {
    	// ignore
    }
    
	/**
	 * Creates a new, unsaved object of the given class; the other instance members read it through
	 * getObject, so this or setObject must come first.
	 */
	public void Initialize(String className) {
		setObject(new ParseObject(className));
	}
	
	public void Add(String key, Object value) {
		getObject().add(key, value);
	}
	public boolean ContainsKey(String key) {
		return getObject().containsKey(key);
	}
	public void Put(String key, Object value) {
		getObject().put(key, value);
	}
	/**
	 * Does not touch the wrapped object: it returns a separate SDK object that carries only the
	 * class name and object id.
	 */
	public ParseObject CreateWithoutData(String className, String objectId) {
		return ParseObject.createWithoutData(className, objectId);
	}
	/**
	 * Copies the key set into a new array, so changing the array does not change the object; an
	 * object with no keys gives a zero-length array.
	 */
	public String[] GetKeys() {
		return getObject().keySet().toArray(new String[0]);
	}
	
	
	 /**
	  * Returns an empty string when the SDK gives null for the key, otherwise the array's JSON
	  * text, e.g. an array holding 1 and "a" becomes [1,"a"].
	  */
	 public String GetJSONArray(String key) {  
			org.json.JSONArray a = getObject().getJSONArray(key);
			if (a==null) return "";
			return a.toString();
			}
	public String GetString(String key) {
		return getObject().getString(key);
	}
	public double GetDouble(String key) {
		return getObject().getDouble(key);
	}
	public long GetLong(String key) {
		return getObject().getLong(key);
	}
	public boolean GetBoolean(String key) {
		return getObject().getBoolean(key);
	}
	
	public int GetInt(String key) {
		return getObject().getInt(key);
	}
	/**
	 * Converted with getTime to milliseconds since the Unix epoch, the same unit getUpdatedAt
	 * uses.
	 */
	public long getCreatedAt() {
		return getObject().getCreatedAt().getTime();
	}
	public boolean getIsDataAvailable() {
		return getObject().isDataAvailable();
	}
	public long getUpdatedAt() {
		return getObject().getUpdatedAt().getTime();
	}
	public Object GetObject(String key) {
		return getObject().get(key);
	}
	/**
	 * Returns the value's fully qualified Java class name, e.g. "java.lang.String" for a text
	 * value, or the literal "null" when the key has no value.
	 */
	public String GetObjectType(String key) {
		Object o = getObject().get(key);
		return o == null ? "null" :  o.getClass().getName() ;
	}
	public String getObjectId() {
		return getObject().getObjectId();
	}
	/**
	 * Builds a new wrapper around the SDK relation on each call.
	 */
	public ParseRelationWrapper GetRelation(String key) {
		ParseRelationWrapper r = new ParseRelationWrapper();
		r.setObject(getObject().getRelation(key));
		return r;
	}
	public void Increment(String key, Double amount) {
		getObject().increment(key, amount);
	}
	
	/**
	 * With an empty EventName the save is fire-and-forget: no event is raised and no exception is
	 * recorded. Otherwise EventName "Obj" raises "obj_donesave" with (success, TaskID).
	 */
	public void Save(final BA ba, final String EventName, final int TaskID) {
		if (EventName.length() == 0 ) {
			getObject().saveInBackground();
		}
		else {
			getObject().saveInBackground(new SaveCallback() {

				public void done(ParseException e) {
					// The exception is stored before the event is raised, so the event handler can
					// already read it.
					setLastException(ba, e);
					ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName.toLowerCase(BA.cul) + "_donesave", true, new Object[] {e == null, TaskID});
				}
			});
		}
	}
	public void Delete(final BA ba, final String EventName, final int TaskID) {
		if (EventName.length() == 0) {
			getObject().deleteInBackground();
		}
		else {
			getObject().deleteInBackground(new DeleteCallback() {

				public void done(ParseException e) {
					setLastException(ba, e);
					ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName.toLowerCase(BA.cul) + "_donedelete", true, new Object[] {e == null, TaskID});
				}
			});
		}
	}
	/**
	 * Has no empty-name branch, unlike Save and Delete: an empty EventName still raises an event,
	 * named "_donerefresh".
	 */
	public void Refresh(final BA ba, final String EventName, final int TaskID) {
		getObject().refreshInBackground(new RefreshCallback() {

			public void done(ParseObject object, ParseException e) {
				setLastException(ba, e);
				ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName.toLowerCase(BA.cul) + "_donerefresh", true, new Object[] {e == null, TaskID});
				
			}
		});
	}
	/**
	 * Does nothing for a null exception. Otherwise it stores the exception on processBA when that
	 * is set, else on the given BA, and prints the stack trace.
	 */
	static void setLastException(BA ba, Exception e) {
		if (e != null) {
			if (ba.processBA != null)
				ba = ba.processBA;
			ba.setLastException(e);
			e.printStackTrace();
		}
	}

	@BA.ShortName("ParseQuery")
	public static class ParseQueryWrapper extends AbsObjectWrapper<ParseQuery> {
			public double getVersion() {
				return version;
			}
		public void Initialize(String className) {
			setObject(new ParseQuery(className));
		}
		/**
		 * Raises "<eventname>_doneget" with (success, fetched object, TaskId).
		 */
		public void GetById(final BA ba, final String EventName, String objectId,final int TaskId) {
			getObject().getInBackground(objectId, new GetCallback() {

				public void done(ParseObject object, ParseException e) {
					setLastException(ba, e);
					ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName.toLowerCase(BA.cul) + "_doneget", true, new Object[] {e == null, object,TaskId});
					
				}
			});
		}
		public void Find(final BA ba, final String EventName,final int TaskId) {
			getObject().findInBackground(new FindCallback() {

				public void done(List<ParseObject> list, ParseException e) {
					setLastException(ba, e);
					// The List wrapper is initialized only when the SDK returns a list. On a null
					// list the handler receives an uninitialized List alongside the success flag.
					anywheresoftware.b4a.objects.collections.List l = new anywheresoftware.b4a.objects.collections.List();
					if (list != null) {
						l.Initialize();
						l.getObject().addAll(list);
					}
					ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName.toLowerCase(BA.cul) + "_donefind", true, new Object[] {e == null, l,TaskId});
				}
			});
		}
		public void Count(final BA ba, final String EventName,final int TaskId) {
			getObject().countInBackground(new CountCallback() {

				// The count is passed to the "_donecount" event as the second argument.
				public void done(int count, ParseException e) {
					setLastException(ba, e);
					ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName.toLowerCase(BA.cul) + "_donecount", true, new Object[] {e == null, count,TaskId});
				}
			});
		}
		
		/**
		 * Unlike the Where methods, this returns nothing, so it cannot be chained.
		 */
		public void OrderBy(String key, boolean ascending) {
			if (ascending)
				getObject().orderByAscending(key);
			else
				getObject().orderByDescending(key);
		}
		/**
		 * Each Where method adds a constraint to the same query and returns this wrapper, so calls
		 * can be chained before Find or Count.
		 */
		public ParseQueryWrapper WhereEqualTo(String key, Object value) {
			getObject().whereEqualTo(key, value);
			return this;
		}
		public ParseQueryWrapper WhereGreaterThan(String key, Object value) {
			getObject().whereGreaterThan(key, value);
			return this;
		}
		public ParseQueryWrapper WhereLessThan(String key, Object value) {
			getObject().whereLessThan(key, value);
			return this;
		}
		public ParseQueryWrapper WhereNotEqualTo(String key, Object value) {
			getObject().whereNotEqualTo(key, value);
			return this;
		}
		public ParseQueryWrapper WhereNear(String key, ParseGeoPoint point) {
			getObject().whereNear(key, point);
			return this;
		}
		/**
		 * maxDistance is in kilometres here and in miles in WhereWithinMiles.
		 */
		public ParseQueryWrapper WhereWithinKilometers(String key, ParseGeoPoint point, double maxDistance) {
			getObject().whereWithinKilometers(key, point, maxDistance);
			return this;
		}
		public ParseQueryWrapper WhereWithinMiles(String key, ParseGeoPoint point, double maxDistance) {
			getObject().whereWithinMiles(key, point, maxDistance);
			return this;
		}
		 public ParseQueryWrapper whereWithinGeoBox(String key, ParseGeoPoint southwest, ParseGeoPoint northeast) { 
	            getObject().whereWithinGeoBox(key, southwest, northeast);
	            return this; 
		 }
		 
		 /**
		  * Together with setSkip this pages results, e.g. limit 10 and skip 20 ask for the third
		  * page of ten.
		  */
		 public void setLimit(int limit) {
			 getObject().setLimit(limit);
		 }
		 public void setSkip(int skip) {
			 getObject().setSkip(skip);
		 }
		
	}
	
	@BA.ShortName("ParseFile")
	public static class ParseFileWrapper extends AbsObjectWrapper<ParseFile> {
			public double getVersion() {
				return version;
			}
		public void Initialize(String name, byte[] data) {
			setObject(new ParseFile(name, data));
		}
		
		/**
		 * Reads the whole file into memory; the buffer size comes from the file length cast to
		 * int.
		 */
		public void Initialize2(String Dir,String FileName,String Name) throws Exception{
			File f=new File(Dir,FileName);
			// i suppose that heap space allocated from the vm is more than 1MB 			    
			byte[] data = new byte[(int)f.length() ];
			InputStream inputStream = new FileInputStream(f);
			int total = 0;
			int nRead = 0;
			// read may return fewer bytes than asked, so the loop repeats until the buffer is full
			// or read returns 0 or -1. For example, 3000 bytes could arrive as 1024, 1024 and 952.
			// If the file ends early, the unfilled tail stays zero.
			while((total < data.length) && ((nRead = inputStream.read(data, total, data.length - total)) > 0))
			{	total += nRead;}
			inputStream.close();
			setObject(new ParseFile(Name, data));				
		}
		
		public String getName() {
			return getObject().getName();
		}
		public boolean getIsDirty() {
			return getObject().isDirty();
		}
		public boolean getIsDataAvailable() {
			return getObject().isDataAvailable();
		}
		public String getURL() {
			return getObject().getUrl();
		}
		/**
		 * Follows the same empty-name rule and "_donesave" event as ParseObject.Save.
		 */
		public void Save(final BA ba, final String EventName, final int TaskID) {
			if (EventName.length() == 0) {
				getObject().saveInBackground();
			}
			else {
				getObject().saveInBackground(new SaveCallback() {

					public void done(ParseException e) {
						setLastException(ba, e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName.toLowerCase(BA.cul) + "_donesave", true, new Object[] {e == null, TaskID});
					}
				});
			}
		}
		/**
		 * Always raises "<eventname>_doneget", with the downloaded bytes as the second argument.
		 */
		public void Get(final BA ba, final String EventName, final int TaskID) {
			getObject().getDataInBackground(new GetDataCallback() {

				public void done(byte[] data, ParseException e) {
					setLastException(ba, e);
					ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName.toLowerCase(BA.cul) + "_doneget", true, new Object[] {e == null, data, TaskID});
				}
			});
		}
	}
	@BA.ShortName("ParseGeoPoint")
	public static class ParseGeoPointWrapper extends AbsObjectWrapper<ParseGeoPoint> {
		public double getVersion() {
			return version;
		}
		public void Initialize (double latitude, double longitude) {
			setObject(new ParseGeoPoint(latitude, longitude));
		}
		/**
		 * Creates a point with the SDK's default coordinates instead of taking them from
		 * arguments.
		 */
		public void Initialize2 () {
			setObject(new ParseGeoPoint());
		}
		public double getLatitude() {
			return getObject().getLatitude();
		}
		public void setLatitude(double value) {
			getObject().setLatitude(value);
		}
		public double getLongitude() {
			return getObject().getLongitude();
		}
		public void setLongitude(double value) {
			getObject().setLongitude(value);
		}
		/**
		 * These take raw SDK points, not wrappers, and measure from the wrapped point.
		 */
		public double DistanceInKilometersTo(ParseGeoPoint point) {
			return getObject().distanceInKilometersTo(point);
		}
		public double DistanceInMilesTo(ParseGeoPoint point) {
			return getObject().distanceInMilesTo(point);
		}
	    public double DistanceInRadiansTo(ParseGeoPoint point) {
	                return getObject().distanceInRadiansTo(point);
	    }	
	}
	@BA.ShortName("ParseRelation")
	public static class ParseRelationWrapper extends AbsObjectWrapper<ParseRelation> {
		public double getVersion() {
			return version;
		}
		public void Add(ParseObject o) {
			getObject().add(o);
		}
		public void Remove(ParseObject o) {
			getObject().remove(o);
		}
		/**
		 * Wraps the relation's query so that Where, Find and Count can be used on the related
		 * objects.
		 */
		public ParseQueryWrapper GetQuery() {
			ParseQueryWrapper q = new ParseQueryWrapper();
			q.setObject(getObject().getQuery());
			return q;
		}
	}
	@BA.ShortName("ParsePush")
	public static class ParsePushWrapper extends AbsObjectWrapper<ParsePush> {
		public double getVersion() {
			return version;
		}
		public void Initialize() {
			setObject(new ParsePush());
		}
		public void ClearExpiration() {
			getObject().clearExpiration();
		}
		public void SetChannel(String value) {
			getObject().setChannel(value);
		}
		/**
		 * The caller gives milliseconds and the SDK receives seconds. Integer division truncates,
		 * so 90000 becomes 90 and 1999 becomes 1.
		 */
		public void SetExpirationTime(long value) {
			getObject().setExpirationTime(value / 1000);
		}
		/**
		 * Passed through unchanged, with no millisecond conversion.
		 */
		public void SetExpirationTimeInterval(long value) {
			getObject().setExpirationTimeInterval(value);
		}
		public void SetMessage(String value) {
			getObject().setMessage(value);
		}
		/**
		 * With an empty EventName nothing is reported. Otherwise "<eventname>_donesend" carries
		 * (success, TaskID).
		 */
		public void Send(final BA ba, final String EventName, final int TaskID) {
			if (EventName.length() == 0) {
				getObject().sendInBackground();
			}
			else {
				getObject().sendInBackground(new SendCallback() {

					public void done(ParseException e) {
						setLastException(ba, e);
						ba.raiseEventFromDifferentThread(getObject(), null, 0, EventName.toLowerCase(BA.cul) + "_donesend", true, new Object[] {e == null, TaskID});
					}
				});
			}
		}
	}
	@BA.ShortName("Parse")
	public static class ParseWrapper {
	    public double getVersion() {
			return version;
		}
	
		public void Initialize(String AppId, String ClientKey) {
			// Uses the application context, not an activity context.
			Parse.initialize(BA.applicationContext, AppId, ClientKey);
		}
		public void TrackOpening() {
            // A fresh Intent with one "Data" extra is passed to the analytics call.
            Intent i = new Intent();
            i.putExtra("Data", "B4a_App");
			ParseAnalytics.trackAppOpened(i);
		}
		/**
		 * Sets cls as the default push target, then saves the current installation in the
		 * background with no callback, so failures are not reported.
		 */
		public void EnableNotifications(BA ba, Class<?> cls) {
			PushService.setDefaultPushCallback(ba.context, cls);
			ParseInstallation.getCurrentInstallation().saveInBackground();
		}
		public void DisableNotifications(BA ba) {
			// Passing null as the callback class clears the default push target.
			PushService.setDefaultPushCallback(ba.context, null);
		}
		public void Subscribe(BA ba, String channel, Class<?> cls) {
			PushService.subscribe(ba.context, channel, cls);
		}
		  public void Subscribe2(BA ba, String channel, Class<?> cls, String Icon) {
              // Finds the drawable by name in the app package; Android's getIdentifier returns 0
              // when no drawable of that name exists.
              int icon= BA.applicationContext.getResources().getIdentifier(Icon, "drawable", BA.packageName);
	            PushService.subscribe(ba.context,  channel, cls,icon);
	    }
		public void Unsubscribe(BA ba, String channel) {
			PushService.unsubscribe(ba.context, channel);
		}
		public String[] Subscriptions(BA ba) {
			// Copies the subscribed channel names into a new array.
			return PushService.getSubscriptions(ba.context).toArray(new String[0]);
		}
		public void SetLoggingLevel(int level) {
			Parse.setLogLevel(level);
		}
	}
}
