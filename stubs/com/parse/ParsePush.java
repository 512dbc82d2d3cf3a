// Stand-in for the Parse Android SDK, backend in memory.
package com.parse;

import android.app.*;
import android.content.*;

public class ParsePush {
	private static int sent;
	private String channel, message;
	private Long expirationTime, expirationTimeInterval;

	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setExpirationTime(long time) {
		clearExpiration();
		expirationTime = time;
	}
	public void setExpirationTimeInterval(long timeInterval) {
		clearExpiration();
		expirationTimeInterval = timeInterval;
	}
	public void clearExpiration() {
		expirationTime = expirationTimeInterval = null;
	}
	public void sendInBackground() {
		sendInBackground(null);
	}
	/**
	 * Shows a local notification at once for a channel subscribed on this device, where the Parse
	 * SDK hands the push to its server.
	 */
	public void sendInBackground(SendCallback callback) {
		Context c = Parse.context;
		PushService.Subscription s = channel != null ? PushService.subscriptions.get(channel)
				: PushService.defaultPushCallback == null ? null : new PushService.Subscription(PushService.defaultPushCallback, c.getApplicationInfo().icon);
		boolean expired = expirationTime != null && expirationTime * 1000 < System.currentTimeMillis() || expirationTimeInterval != null && expirationTimeInterval <= 0;
		if (s != null && !expired) {
			NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel("parse", "Parse", NotificationManager.IMPORTANCE_DEFAULT));
			PendingIntent open = PendingIntent.getActivity(c, 0, new Intent(c, s.cls()), PendingIntent.FLAG_IMMUTABLE);
			nm.notify(++sent, new Notification.Builder(c, "parse").setSmallIcon(s.icon()).setContentText(message).setContentIntent(open).build());
		}
		Parse.log("send push to " + channel, null);
		if (callback != null)
			callback.done(null);
	}
}
