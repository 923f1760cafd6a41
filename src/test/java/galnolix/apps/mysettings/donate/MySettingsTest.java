/*
 * Drives the main screen through the base class helpers: it starts MySettings, sends battery
 * broadcasts, key presses and clicks, and checks the texts, icons, menu bar and intents that
 * follow. nextStarted() takes and removes the oldest start not yet read, so each check reads the
 * intent from the click just before it.
 */
package galnolix.apps.mysettings.donate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its tiles, the battery, the menu bar and the settings screens it opens. */
public class MySettingsTest extends MySettingsTestBase {

	@Test
	public void mainScreenTitlesEveryTile() {
		start();
		// The two arrays pair by index, so a tile added to one must go at the same place in the
		// other.
		int[] tiles = { R.id.tvWiFi, R.id.tvBluetooth, R.id.tvGps, R.id.tvCellLocation, R.id.tvAirplane,
				R.id.tv2g3g, R.id.tvAutoSync, R.id.tvAutoRotate, R.id.tvRingerMode };
		int[] titles = { R.string.wifititle, R.string.bluetoothtitle, R.string.gpstitle, R.string.celllocationtitle,
				R.string.airplanemodetitle, R.string.networkmodetitle, R.string.autosynctitle,
				R.string.autorotatetitle, R.string.ringermodetitle };
		for (int i = 0; i < tiles.length; i++)
			assertEquals(activity.getString(titles[i]), tile(tiles[i]).getText().toString());
	}

	@Test
	public void batteryBroadcastSetsPercentAndBandIcon() {
		start();
		// level, scale, text, icon; 120% lies in no band and keeps the icon before it
		Object[][] cases = { { 37, 50, "74%", R.drawable.battery80 }, { 5, 100, "5%", R.drawable.battery0 },
				{ 6, 100, "6%", R.drawable.battery20 }, { 40, 100, "40%", R.drawable.battery40 },
				{ 41, 100, "41%", R.drawable.battery60 }, { 96, 100, "96%", R.drawable.battery100 },
				{ 120, 100, "120%", R.drawable.battery100 } };
		for (Object[] c : cases) {
			// The percent is level times 100 over scale, so 37 of 50 gives 74%. The cases run in
			// order on one screen, so the last case relies on the icon that the 96% case left.
			broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, (int) c[0])
					.putExtra(BatteryManager.EXTRA_SCALE, (int) c[1]));
			assertEquals(c[2], tile(R.id.tvBatteryLevel).getText().toString());
			// The percent text labels a failed icon check.
			assertEquals(c[2].toString(), c[3],
					resourceOf(((ImageView) activity.findViewById(R.id.ivBattery)).getDrawable()));
		}
	}

	@Test
	public void menuKeyTogglesBarBackHidesItFirstAndCloseEnds() {
		start();
		View bar = activity.findViewById(R.id.llMainMenu);
		assertEquals(View.GONE, bar.getVisibility());
		pressKey(KeyEvent.KEYCODE_MENU);
		assertEquals(View.VISIBLE, bar.getVisibility());
		pressKey(KeyEvent.KEYCODE_MENU);
		assertEquals(View.GONE, bar.getVisibility());

		pressKey(KeyEvent.KEYCODE_MENU);
		// With the bar shown, Back is taken and only hides the bar; the activity keeps running.
		assertTrue(pressKey(KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, bar.getVisibility());
		assertFalse(activity.isFinishing());

		pressKey(KeyEvent.KEYCODE_MENU);
		// The close button both hides the bar and finishes the activity.
		click(R.id.btnClose);
		assertEquals(View.GONE, bar.getVisibility());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tilesOpenTheirSettingsScreens() {
		start();
		click(R.id.tvGps);
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", nextStarted().getAction());
		click(R.id.tvCellLocation);
		assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", nextStarted().getAction());
		// The lock tile opens security settings on a long click; a plain click opens the lock
		// chooser, as the last test shows.
		longClick(R.id.tvLockPattern);
		assertEquals("android.settings.SECURITY_SETTINGS", nextStarted().getAction());
		click(R.id.tv2g3g);
		assertEquals("com.android.phone.Settings", nextStarted().getComponent().getClassName());
		click(R.id.llBatteryInfo);
		assertEquals("com.android.settings.fuelgauge.PowerUsageSummary", nextStarted().getComponent().getClassName());
	}

	@Test
	public void settingsScreenMissingShowsNotSupported() {
		start();
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// no activity answers. The 2G/3G click therefore fails to start, and the app must show the
		// not-supported toast instead.
		shadowOf(app()).checkActivities(true);
		click(R.id.tv2g3g);
		assertEquals(activity.getString(R.string.featurenotsupported), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lockTileShowsLockType() {
		Settings.Secure.putInt(app().getContentResolver(), "lock_pattern_autolock", 0);
		// The test expects this stored password type, with autolock off, to read as a PIN.
		Settings.Secure.putLong(app().getContentResolver(), LockPatternDevice.PASSWORD_TYPE_KEY, 0x20000L);
		start();
		assertEquals(activity.getString(R.string.lock_type_pin), tile(R.id.tvLockPattern).getText().toString());
		Settings.Secure.putInt(app().getContentResolver(), "lock_pattern_autolock", 1);
		// No restart follows, so the tile's new pattern text comes from the click itself
		// re-reading the setting.
		click(R.id.tvLockPattern);
		assertEquals("com.android.settings.ChooseLockGeneric", nextStarted().getComponent().getClassName());
		assertEquals(activity.getString(R.string.lock_type_pattern), tile(R.id.tvLockPattern).getText().toString());
	}
}
