// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

import android.content.Context;
import java.util.*;

public class PushService {
	record Subscription(Class<?> cls, int icon) {
	}
	static Class<?> defaultPushCallback;
	static final Map<String, Subscription> subscriptions = new HashMap<>();

	public static void setDefaultPushCallback(Context context, Class<?> cls) {
		defaultPushCallback = cls;
	}
	public static void subscribe(Context context, String channel, Class<?> cls) {
		subscribe(context, channel, cls, context.getApplicationInfo().icon);
	}
	public static void subscribe(Context context, String channel, Class<?> cls, int icon) {
		// Map only; the Parse SDK also adds the channel to the installation.
		subscriptions.put(channel, new Subscription(cls, icon));
	}
	public static void unsubscribe(Context context, String channel) {
		subscriptions.remove(channel);
	}
	public static Set<String> getSubscriptions(Context context) {
		return subscriptions.keySet();
	}
}
