package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * Stand-in for the support library's NotificationCompat.Builder (obfuscated name used by the
 * app), handing on to android.app.Notification.Builder. The no-argument calls of the app's chain
 * are: a() priority high, b() the small icon (the app's icon), c() ongoing.
 */
public class bg {
	static final String CHANNEL = "music";
	final Context context;
	final Notification.Builder builder;

	@SuppressWarnings("deprecation")
	public bg(Context context) {
		this.context = context;
		if (Build.VERSION.SDK_INT >= 26) {
			// Android 8+ shows (and lets a service start foreground with) only notifications on a channel.
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Music", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
	}

	/** Content view. */
	@SuppressWarnings("deprecation")
	public bg a(RemoteViews views) {
		builder.setContent(views);
		return this;
	}

	/** Content intent. */
	public bg a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** Time shown. */
	public bg a(long when) {
		builder.setWhen(when);
		return this;
	}

	/** Ticker text. */
	@SuppressWarnings("deprecation")
	public bg a(CharSequence ticker) {
		builder.setTicker(ticker);
		return this;
	}

	/** Priority high, so the custom view is shown near the top. */
	@SuppressWarnings("deprecation")
	public bg a() {
		builder.setPriority(Notification.PRIORITY_HIGH);
		return this;
	}

	/** Small icon: the app's icon, else the platform's play icon. */
	public bg b() {
		int icon = context.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_media_play);
		return this;
	}

	/** Ongoing: not dismissed by a swipe. */
	public bg c() {
		builder.setOngoing(true);
		return this;
	}

	/** Builds the notification. */
	public Notification d() {
		return builder.build();
	}
}
