/*
 * Stand-in for Google's push service (C2DM), a server not rebuilt here: only what the app and a
 * test need. Started with a REGISTER request, it answers the asking app with a new registration
 * id; send() delivers a message with the given values to an app, as the push server does.
 */
package com.google.android.c2dm;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class C2DMService extends Service {

	private static int sRegistrations;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if ("com.google.android.c2dm.intent.REGISTER".equals(intent.getAction())) {
			String app = ((PendingIntent) intent.getParcelableExtra("app")).getCreatorPackage();
			sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(app).setPackage(app)
					.putExtra("registration_id", "APA91-" + intent.getStringExtra("sender") + "-" + (++sRegistrations)));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	public static void send(Context context, String app, Bundle data) {
		context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app).setPackage(app)
				.putExtras(data), app + ".permission.C2D_MESSAGE");
	}
}
