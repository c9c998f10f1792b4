package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/** SKELETON */
public class bg {
	public bg(Context context) { }
	public bg a(RemoteViews views) { return this; }
	public bg a(PendingIntent intent) { return this; }
	public bg a(long when) { return this; }
	public bg a(CharSequence ticker) { return this; }
	public bg a() { return this; }
	public bg b() { return this; }
	public bg c() { return this; }
	public Notification d() { return null; }
}
