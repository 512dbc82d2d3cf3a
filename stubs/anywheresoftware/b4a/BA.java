// Stand-in for the host runtime, which is not served.
package anywheresoftware.b4a;

import android.content.Context;
import java.lang.reflect.Method;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	public static String packageName;
	public static final Locale cul = Locale.US;
	public final Context context;
	private final Object module;
	public BA processBA;
	public Exception lastException;

	public BA(Context context, Object module) {
		this.context = context;
		this.module = module;
		applicationContext = context.getApplicationContext();
		packageName = context.getPackageName();
	}
	public void setLastException(Exception e) {
		lastException = e;
	}
	/**
	 * Calls the handler at once on this thread; the host runtime queues it for the main thread.
	 */
	public void raiseEventFromDifferentThread(Object sender, Object container, int TaskId, String event, boolean throwErrorIfMissingSub, Object[] params) {
		for (Method m : module.getClass().getMethods())
			if (m.getName().equalsIgnoreCase(event))
				try {
					m.invoke(module, params);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
	}
	public @interface ShortName {
		String value();
	}
	public @interface Version {
		float value();
	}
}
