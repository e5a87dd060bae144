/*
 * Handles the two C2DM broadcast actions. A registration answer writes its id to a private file
 * and replaces any earlier id; SplashTest shows that a later splash then starts no new
 * registration. A push message becomes a notification whose tap opens the splash activity with the
 * push's type, message, url and tab. Registration answers and push messages share no state here.
 */
package com.galtebex.completebodybuild;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.OutputStream;

/**
 * Receives C2DM's answers: a registration id is stored in the file registrationID, a push
 * message is shown as a notification that opens the splash with the push's extras.
 */
public class C2DMReceiver extends BroadcastReceiver {

	private static final String TAG = "C2DMReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			// An answer with an error carries no id, and nothing is stored.
			String registrationID = intent.getStringExtra("registration_id");
			if (registrationID == null)
				return;
			try {
				// MODE_PRIVATE truncates the file, so only the latest id is kept.
				OutputStream out = context.openFileOutput("registrationID", Context.MODE_PRIVATE);
				out.write(registrationID.getBytes("UTF-8"));
				out.close();
			} catch (Exception e) {
				Log.v(TAG, "Exception storing registrationID: " + e.getMessage());
			}
		} else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			String message = intent.getStringExtra("message");
			Intent splash = new Intent(context, CompleteBodyBuildActivity.class);
			splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			splash.putExtra("type", intent.getStringExtra("type"));
			splash.putExtra("message", message);
			splash.putExtra("url", intent.getStringExtra("url"));
			// The tab arrives as a string and is passed on as an int because it is read back with
			// getIntExtra; parseInt throws NumberFormatException for text that is not a number.
			String tab = intent.getStringExtra("tab");
			if (tab != null)
				splash.putExtra("tab", Integer.parseInt(tab));

			// Notification id 0 and request code 0 with FLAG_UPDATE_CURRENT make each push replace
			// the previous notification and the extras of its pending intent, so a tap always
			// opens the latest message.
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(context.getString(R.string.app_name))
					.setContentText(message)
					.setContentIntent(PendingIntent.getActivity(context, 0, splash, PendingIntent.FLAG_UPDATE_CURRENT))
					.setAutoCancel(true)
					.build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
		}
	}
}
