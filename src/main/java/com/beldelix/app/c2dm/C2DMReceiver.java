package com.beldelix.app.c2dm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.beldelix.app.R;
import com.beldelix.app.activity.PunchCardTabActivity;
import com.beldelix.app.commands.RegisterC2dmCommand;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.framework.Command;
import com.beldelix.app.framework.CommandController;
import com.beldelix.app.framework.Constants;
import com.beldelix.app.framework.ICommandListener;

/**
 * Takes the push service's answers. A registration id is stored and sent to the server. A message
 * about an offer ("INDEX_OFFERS") is handed to an open offers screen as the "OFFERS" broadcast; a
 * message about a punch card goes to an open punch-card screen as the "PUNCHCARD" broadcast, and
 * its notification opens the punch cards; a full card's notification asks to open that card.
 */
public class C2DMReceiver extends BroadcastReceiver implements ICommandListener {

	private static final String TAG = C2DMReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
			String registrationId = intent.getStringExtra(Constants.C2DM_REGISTRATION_ID);
			if (registrationId != null) {
				AppUtil.saveRegistrationId(context, registrationId);
				Bundle params = new Bundle();
				params.putString(Constants.KEY_C2DM_REGISTRATION_ID, registrationId);
				try {
					CommandController.getInstance().queueCommand(new RegisterC2dmCommand(context,
							Constants.Commands.COMMAND_ID_REGISTER_C2DM, Constants.Commands.COMMAND_TAG_REGISTER_C2DM, this, Command.PRIORITY_NORMAL, params));
				} catch (Exception e) {
					Log.e(TAG, "" + e);
				}
			}
		} else if (intent.getStringExtra("INDEX_OFFERS") != null) {
			context.sendBroadcast(new Intent("OFFERS").putExtra("INDEX_OFFERS", intent.getStringExtra("INDEX_OFFERS")));
		} else {
			Bundle values = new Bundle();
			values.putString("INDEX_PUNCHCARD", intent.getStringExtra("INDEX_PUNCHCARD"));
			values.putString("PUSH_TYPE_PUNCHCARD", intent.getStringExtra("PUSH_TYPE_PUNCHCARD"));
			values.putBoolean("REDEEM_BOOLEAN_ALERT", Boolean.parseBoolean(intent.getStringExtra("REDEEM_BOOLEAN_ALERT")));
			values.putString("REDEEM_ALERT_MESSAGE", intent.getStringExtra("REDEEM_ALERT_MESSAGE"));
			context.sendBroadcast(new Intent("PUNCHCARD").putExtras(values));

			// Only a full card's notification asks to open it; any other opens the cards as from home.
			Intent open = new Intent(context, PunchCardTabActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if ("PUNCHCARD-REDEEM-AVAIL".equalsIgnoreCase(values.getString("PUSH_TYPE_PUNCHCARD"))) {
				open.putExtra("isFromPush", true).putExtra("pushBundleValues", values);
			}
			String text = values.getString("REDEEM_ALERT_MESSAGE");
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.pin)
					.setContentTitle(context.getString(R.string.punch_cards))
					.setContentText(text != null ? text : context.getString(R.string.punch_card_updated))
					.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
					.setAutoCancel(true)
					.build();
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
		}
	}

	public void commandStarted(Command command) {
	}

	public void commandInProgress(Command command) {
	}

	public void commandCompleted(Command command) {
	}

	public void commandCancelled(Command command) {
	}

	public void commandFailed(Command command) {
	}
}
