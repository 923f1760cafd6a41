/*
 * Robolectric tests that drive each setting tile of the main screen. A tap changes the setting in
 * the shadowed system service, and a broadcast or service change plays the system reporting back.
 * The tile's enabled state, icon alpha, icon or text is then checked against the new state, and
 * long presses are checked for the settings screen they start. A shadow audio manager keeps the
 * ringer's vibrate setting so the ringer cases can be set and read back.
 */
package galnolix.apps.mysettings.donate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SyncAdapterType;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowContentResolver;

/** The setting tiles: each tap switches its setting, and each tile follows its state. */
@Config(shadows = DevicesTest.VibrateSettingAudioManager.class)
public class DevicesTest extends MySettingsTestBase {

	/** Keeps the ringer's vibrate setting, which Robolectric's audio service does not. */
	@Implements(AudioManager.class)
	public static class VibrateSettingAudioManager extends ShadowAudioManager {
		/**
		 * Starts at 0, which is VIBRATE_SETTING_OFF.
		 */
		private int vibrateSetting;

		/**
		 * Gives the one stored value for every vibrate type.
		 */
		@Implementation
		protected int getVibrateSetting(int vibrateType) {
			return vibrateSetting;
		}

		@Implementation
		protected void setVibrateSetting(int vibrateType, int vibrateSetting) {
			this.vibrateSetting = vibrateSetting;
		}
	}

	/**
	 * The icon alphas AppHelper uses for on, off and disabled; these must match its constants.
	 */
	private static final int ON = 255, OFF = 120, DISABLED = 40;

	@Test
	public void wifiTileSwitchesRadioAndGreysWhileChanging() {
		WifiManager wifi = app().getSystemService(WifiManager.class);
		// Starting with Wi-Fi off makes the first tap switch it on.
		wifi.setWifiEnabled(false);
		start();
		assertEquals(OFF, iconAlpha(R.id.tvWiFi));
		click(R.id.tvWiFi);
		assertTrue(wifi.isWifiEnabled());
		// The shadow's state is set before each broadcast because the tile reads the state from
		// the manager, not from the intent.
		shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLING);
		broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		// The tile is disabled while the radio is enabling, and enabled again once the radio is
		// on.
		assertFalse(tile(R.id.tvWiFi).isEnabled());
		shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLED);
		broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertTrue(tile(R.id.tvWiFi).isEnabled());
		assertEquals(ON, iconAlpha(R.id.tvWiFi));
		longClick(R.id.tvWiFi);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
	}

	@Test
	public void bluetoothTileSwitchesAdapterAndGreysWhileChanging() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.disable();
		start();
		click(R.id.tvBluetooth);
		assertTrue(adapter.isEnabled());
		// 11 and 12 are BluetoothAdapter's turning-on and on states. Turning on disables the tile
		// and fades its icon to the disabled alpha, and on restores both.
		broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, 11));
		assertFalse(tile(R.id.tvBluetooth).isEnabled());
		assertEquals(DISABLED, iconAlpha(R.id.tvBluetooth));
		broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, 12));
		assertTrue(tile(R.id.tvBluetooth).isEnabled());
		assertEquals(ON, iconAlpha(R.id.tvBluetooth));
		longClick(R.id.tvBluetooth);
		assertEquals("com.android.settings.bluetooth.BluetoothSettings", nextStarted().getComponent().getClassName());
	}

	@Test
	public void airplaneTileSwitchesModeAndDisablesWifiAndBluetoothTiles() {
		start();
		// The tap writes the global setting and broadcasts the change with state true, as
		// AirplaneModeDevice does from SDK 17.
		click(R.id.tvAirplane);
		assertEquals(1, Settings.Global.getInt(app().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
		assertTrue(shadowOf(app()).getBroadcastIntents().stream()
				.anyMatch(i -> Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(i.getAction()) && i.getBooleanExtra("state", false)));
		// The tile stays disabled until the phone service reports that the radio is off.
		assertFalse(tile(R.id.tvAirplane).isEnabled());

		ServiceState powerOff = new ServiceState();
		powerOff.setState(ServiceState.STATE_POWER_OFF);
		// A power-off service state set on the telephony shadow stands for the radio going down.
		shadowOf(app().getSystemService(TelephonyManager.class)).setServiceState(powerOff);
		settle();
		assertTrue(tile(R.id.tvAirplane).isEnabled());
		assertEquals(ON, iconAlpha(R.id.tvAirplane));
		// With airplane mode on, the Wi-Fi and Bluetooth tiles are disabled, and a Wi-Fi broadcast
		// fades the Wi-Fi icon to the disabled alpha rather than to on or off.
		assertFalse(tile(R.id.tvWiFi).isEnabled());
		assertFalse(tile(R.id.tvBluetooth).isEnabled());
		broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertEquals(DISABLED, iconAlpha(R.id.tvWiFi));
		// Each resume races the Wi-Fi and Bluetooth refresh threads against the airplane one.
		for (int i = 0; i < 5; i++) {
			// Five reopens give the race five chances to leave a tile enabled.
			reopen();
			assertFalse(tile(R.id.tvWiFi).isEnabled());
			assertFalse(tile(R.id.tvBluetooth).isEnabled());
		}
	}

	@Test
	public void autoRotateTileFlipsSetting() {
		start();
		click(R.id.tvAutoRotate);
		assertEquals(1, Settings.System.getInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
		assertEquals(ON, iconAlpha(R.id.tvAutoRotate));
		click(R.id.tvAutoRotate);
		assertEquals(0, Settings.System.getInt(app().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
		assertEquals(OFF, iconAlpha(R.id.tvAutoRotate));
	}

	@Test
	public void autoSyncTileSwitchesSyncOnlyWithBackgroundData() {
		ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
		// Background data is on at first, so the tile behaves normally.
		shadowOf(connectivity).setBackgroundDataSetting(true);
		// A single sync adapter, for the contacts authority, so the requests from the tap can be
		// counted.
		ShadowContentResolver.setSyncAdapterTypes(
				new SyncAdapterType[] { new SyncAdapterType("contacts", "com.example", true, true) });
		ContentResolver.setMasterSyncAutomatically(false);
		start();
		click(R.id.tvAutoSync);
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		// Turning sync on requests one sync per adapter type, with a null account, so exactly one
		// request is recorded here.
		assertEquals(1, ShadowContentResolver.getStatus(null, "contacts").syncRequests);
		assertEquals(ON, iconAlpha(R.id.tvAutoSync));
		longClick(R.id.tvAutoSync);
		assertEquals("android.settings.SYNC_SETTINGS", nextStarted().getAction());

		// With background data off, after a reopen the tile is faded and uses the disabled
		// background, and a tap leaves master sync as it was.
		shadowOf(connectivity).setBackgroundDataSetting(false);
		reopen();
		assertEquals(DISABLED, iconAlpha(R.id.tvAutoSync));
		assertEquals(R.drawable.btn_backgroundplusdisabled, resourceOf(tile(R.id.tvAutoSync).getBackground()));
		click(R.id.tvAutoSync);
		assertTrue(ContentResolver.getMasterSyncAutomatically());
	}

	@Test
	public void screenTimeoutTileSetsChosenRow() {
		// 30000 ms is the second timeout row, so the tile shows its text and the dialog marks row
		// 1.
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		start();
		assertEquals("30 seconds", tile(R.id.tvScreenTimeout).getText().toString());
		click(R.id.tvScreenTimeout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		// Row 4 is 600000 ms. The tile text is then read again from the new setting.
		shadowOf(dialog).clickOnItem(4);
		assertEquals(600000, Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals("10 minutes", tile(R.id.tvScreenTimeout).getText().toString());
	}

	@Test
	public void screenTimeoutOnNoRowPreselectsNone() {
		// 45000 ms is on no row, so the tile shows 45000 / 1000 = 45 seconds and the list has
		// nothing checked.
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 45000);
		start();
		assertEquals("45 s", tile(R.id.tvScreenTimeout).getText().toString());
		click(R.id.tvScreenTimeout);
		assertEquals(-1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
	}

	@Test
	public void ringerTileFollowsEachModeChangedElsewhere() {
		AudioManager audio = app().getSystemService(AudioManager.class);
		start();
		// Each case is a ringer mode, a vibrate setting and the icon expected. The vibrate setting
		// only matters in normal mode, so 0 is given for the others.
		Object[][] cases = { { AudioManager.RINGER_MODE_SILENT, 0, R.drawable.ringnosoundicon },
				{ AudioManager.RINGER_MODE_VIBRATE, 0, R.drawable.ringvibroicon },
				{ AudioManager.RINGER_MODE_NORMAL, AudioManager.VIBRATE_SETTING_OFF, R.drawable.ringsoundicon },
				{ AudioManager.RINGER_MODE_NORMAL, AudioManager.VIBRATE_SETTING_ON, R.drawable.ringvibrosoundicon } };
		for (Object[] c : cases) {
			audio.setRingerMode((int) c[0]);
			audio.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, (int) c[1]);
			// The receiver ignores the intent's content, so an action with no extras is enough to
			// make the tile update.
			broadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
			// Index 1 of the compound drawables is the top one, where the tile shows its icon.
			assertEquals(c[2], resourceOf(tile(R.id.tvRingerMode).getCompoundDrawables()[1]));
		}
	}
}
