/*
 * Shows one notification that opens the main screen, or cancels it. A fixed id means that showing
 * it again replaces the same notification, and that cancel finds it.
 */
package galnolix.apps.mysettings.donate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Puts the app's shortcut in the notification bar, or takes it away.
 */
public class NotificationHelper {

	/** The stored status that shows the shortcut; any other hides it */
	private static final int STATUS_SHOWN = 1;

	/**
	 * This single id is shared by notify and cancel, so there is never more than one shortcut
	 * notification.
	 */
	private static final int NOTIFICATION_ID = 1;

	private static final String CHANNEL_ID = "shortcut";

	private static String androidVersionSdk = Build.VERSION.SDK;

	private final Context mContext;

	private final NotificationManager notificationManager;

	public NotificationHelper(Context context) {
		mContext = context;
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void showAppInNotificationBar(int status) {
		// Hiding cancels by id. Cancelling when nothing is shown does nothing.
		if (status != STATUS_SHOWN) {
			notificationManager.cancel(NOTIFICATION_ID);
			return;
		}
		Notification.Builder builder = new Notification.Builder(mContext);
		// From SDK 26 a notification shows only in a channel.
		if (Integer.parseInt(androidVersionSdk) >= 26) {
			// Creating a channel whose id already exists adds no second channel, so this can run
			// on every show.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					mContext.getString(R.string.notification_shortcut), NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId(CHANNEL_ID);
		}
		Intent intent = new Intent(mContext, MySettings.class);
		builder.setSmallIcon(R.drawable.icon)
				.setContentTitle(mContext.getString(R.string.app_name))
				.setContentText(mContext.getString(R.string.notification_text))
				.setContentIntent(PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE))
				.setOngoing(true);
		notificationManager.notify(NOTIFICATION_ID, builder.getNotification());
	}
}
