/*
 * Checks the main screen's helpers by seeding system settings, storage stats, preferences or a
 * crash before start(), then reading the resulting views, notifications and started intents. Some
 * tests start a fresh MySettings two or three times to see what one start leaves for the next.
 */
package galnolix.apps.mysettings.donate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The helpers behind the main screen: icon looks, storage texts, the notification shortcut and crash mail. */
public class HelpersTest extends MySettingsTestBase {

	@Test
	public void tileIconsShowOnOffAndDisabledApart() {
		Settings.System.putInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		shadowOf(app().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Settings.Global.putInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		start();
		// Full alpha marks the on look. The off GPS icon must be fainter, the Wi-Fi icon fainter
		// still, and the Bluetooth tile not enabled at all.
		assertEquals(255, iconAlpha(R.id.tvAutoRotate));
		assertTrue(iconAlpha(R.id.tvGps) < 255);
		assertTrue(iconAlpha(R.id.tvWiFi) < iconAlpha(R.id.tvGps));
		assertFalse(tile(R.id.tvBluetooth).isEnabled());
	}

	@Test
	public void storageTextsFollowMediaBroadcasts() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With Robolectric's 4096-byte blocks, 1000 blocks make 4,096,000 bytes, shown as 4.10 MB.
		// The 250 available blocks make 1,024,000 bytes, shown as 1.02 MB, so the free figure
		// follows the available blocks, not the 500 free ones.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 250);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000, 1000, 1000);
		start();
		assertEquals("SD card: 1.02 MB free of 4.10 MB", tile(R.id.tvFlashCard).getText().toString());
		assertEquals("Phone: 4.10 MB free of 8.19 MB", tile(R.id.tvInternalMemory).getText().toString());
		// The storage state and the broadcast both change, as on a device, and the text must
		// switch without a new start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		broadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///sdcard")));
		assertEquals(activity.getString(R.string.memory_flashcard_missing), tile(R.id.tvFlashCard).getText().toString());
	}

	@Test
	public void notificationShortcutFollowsSettingAtStart() {
		// commit() writes at once, so the value is stored before start() reads it.
		PreferenceManager.getDefaultSharedPreferences(app()).edit()
				.putString(MySettingsPreferences.NOTIFICATION_SHORTCUT_STATUS, "1").commit();
		start();
		NotificationManager manager = app().getSystemService(NotificationManager.class);
		Notification shortcut = shadowOf(manager).getAllNotifications().get(0);
		assertTrue((shortcut.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(MySettings.class.getName(),
				shadowOf(shortcut.contentIntent).getSavedIntent().getComponent().getClassName());

		// The second start with the setting off must leave no notification, so a start also clears
		// a shortcut left by an earlier start.
		PreferenceManager.getDefaultSharedPreferences(app()).edit()
				.putString(MySettingsPreferences.NOTIFICATION_SHORTCUT_STATUS, "0").commit();
		start();
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
	}

	@Test
	public void crashIsOfferedByMailAtNextStartOnce() {
		start();
		assertNull(nextStarted());
		// Calling the default handler directly records the crash without ending the test thread.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("tile crashed"));
		start();
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("tile crashed"));
		// A third start must start nothing, so the report is offered only once.
		start();
		assertNull(nextStarted());
	}
}
