/*
 * Shows an ongoing notification with a custom layout holding a title, a play/pause button and a
 * close button, and keeps the button image in step with a play state. showNotifict must run first:
 * it builds the views, wires both buttons to "intent_action" broadcasts carrying ButtonId 1 or 2,
 * registers a receiver for them and posts the notification. Later title or state changes edit the
 * shared views and repost under id 10003; closeNotifict cancels it and unregisters the receiver.
 * Button taps are passed to the listener.
 */
package com.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RemoteViews;

import com.perrystreetsoftware.R;

public class RnNotification {
	/**
	 * Static, so all instances share these; they are null before showNotifict and after
	 * closeNotifict, which turns the update methods into state-only changes.
	 */
	public static NotificationManager notificationManager;
	public static RemoteViews remoteViews;
	static Notification notification;
	public String title = " 广播标题1";
	public boolean playState = false;

	public void setPlayState(boolean playState) {
		this.playState = playState;
		if (playState) {
			notif_start();
		} else {
			notif_stop();
		}
	}

	public void changeTitle(String title) {
		// Kept with the same trailing space as the view, so a later showNotifict shows identical
		// text.
		this.title = title + " ";
		if (notificationManager != null && remoteViews != null) {
			remoteViews.setTextViewText(R.id.tv_title, title + " ");
			// Reposting under id 10003 replaces the shown notification.
			notificationManager.notify(10003, notification);
		}
	}

	public void closeNotifict() {
		playState = false;
		if (notificationManager != null) {
			notificationManager.cancel(10003);
			notificationManager = null;
		}
		remoteViews = null;
		// Non-null only between showNotifict and closeNotifict, so the receiver is never
		// unregistered twice.
		if (bReceiver != null) {
			context.unregisterReceiver(bReceiver);
			bReceiver = null;
		}
	}

	private Context context;
	private ButtonBroadcastReceiver bReceiver;
	private NotificaListener notificaListener;

	public void setNotificatListener(NotificaListener listener) {
		this.notificaListener = listener;
	}

	public void showNotifict(Context context) {
		this.context = context;
		notificationManager = context.getSystemService(NotificationManager.class);
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
		remoteViews.setTextViewText(R.id.tv_title, title);
		// Distinct request codes keep the two PendingIntents separate, since intents differing
		// only in extras would otherwise share one.
		setButton(R.id.btn_stop_play, 1);
		setButton(R.id.btn_close, 2);
		bReceiver = new ButtonBroadcastReceiver();
		context.registerReceiver(bReceiver, new IntentFilter("intent_action"), Context.RECEIVER_NOT_EXPORTED);
		notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_notic_start).setContent(remoteViews).setOngoing(true).build();
		// Posts the notification for the first time, with the button image matching the stored
		// state.
		setPlayState(playState);
	}

	private void setButton(int viewId, int buttonId) {
		remoteViews.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, buttonId,
				new Intent("intent_action").putExtra("ButtonId", buttonId), PendingIntent.FLAG_IMMUTABLE));
	}

	public void notif_stop() {
		playState = false;
		if (notificationManager != null && remoteViews != null) {
			remoteViews.setImageViewResource(R.id.btn_stop_play, R.drawable.ic_notic_stop);
			notificationManager.notify(10003, notification);
		}
	}

	public void notif_start() {
		playState = true;
		if (notificationManager != null && remoteViews != null) {
			remoteViews.setImageViewResource(R.id.btn_stop_play, R.drawable.ic_notic_start);
			notificationManager.notify(10003, notification);
		}
	}

	public class ButtonBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("intent_action")) {
				// A missing extra gives 0, which matches no case and is ignored.
				switch (intent.getIntExtra("ButtonId", 0)) {
				// play/pause button: toggle the state
				case 1:
					// Example: with playState false, a tap sets true, tells the listener true,
					// then shows the start icon.
					playState = !playState;
					notificaListener.changePlayState(playState);
					setPlayState(playState);
					break;
				// close button
				case 2:
					// Only the listener is told; the notification stays until closeNotifict runs.
					notificaListener.colseNotifica();
					break;
				}
			}
		}
	}

}
