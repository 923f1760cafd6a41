/*
 * Robolectric tests of brightness. They cover the dialog's buttons and back key against the stored
 * system brightness, and the dialog's update mode, which applies the stored level to its window
 * and closes. They also cover the main screen tile's text and long press, which switches automatic
 * brightness, and the flashlight screen, which holds a wake lock and full window brightness until
 * paused.
 */
package galnolix.apps.mysettings.donate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.SeekBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

/** The brightness dialog, the brightness tile and the flashlight. */
public class BrightnessActivityTest extends MySettingsTestBase {

	private static int storedBrightness() {
		return Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	/** Opens the dialog over a stored level of 100, lets the action close it, and gives the level saved. */
	private static int brightnessAfter(java.util.function.Consumer<BrightnessActivity> action) {
		// A known start level of 100 lets Cancel and Back be told apart from a save, since both
		// must leave 100 stored.
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		ActivityController<BrightnessActivity> dialog = Robolectric.buildActivity(BrightnessActivity.class).setup();
		((SeekBar) dialog.get().findViewById(R.id.sbBrightness)).setProgress(200 - BrightnessDevice.MINIMUM_BACKLIGHT);
		action.accept(dialog.get());
		// Every action tested must close the dialog; otherwise this fails before the level is
		// read.
		assertTrue(dialog.get().isFinishing());
		dialog.pause().stop().destroy();
		return storedBrightness();
	}

	@Test
	public void dialogButtonsSaveTheirLevelsCancelAndBackKeepTheOldOne() {
		// The fixed buttons store 144 for 50%, 30 for 0% and 255 for 100%, so 0% is not a stored
		// 0.
		assertEquals(144, brightnessAfter(d -> d.findViewById(R.id.btn50percents).performClick()));
		assertEquals(30, brightnessAfter(d -> d.findViewById(R.id.btn0percents).performClick()));
		assertEquals(255, brightnessAfter(d -> d.findViewById(R.id.btn100percents).performClick()));
		// Save keeps the level the bar was moved to, while Cancel and Back leave the 100 stored
		// before.
		assertEquals(200, brightnessAfter(d -> d.findViewById(R.id.btnSave).performClick()));
		assertEquals(100, brightnessAfter(d -> d.findViewById(R.id.btnCancel).performClick()));
		assertEquals(100, brightnessAfter(d -> d.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
	}

	@Test
	public void autobrightnessExtraAppliesStoredLevelAndCloses() {
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 204);
		ActivityController<BrightnessActivity> dialog = Robolectric.buildActivity(BrightnessActivity.class,
				new Intent(app(), BrightnessActivity.class).putExtra(BrightnessActivity.BRIGHTNESS_UPDATE, true)).setup();
		settle();
		// A stored 204 of 255 is 0.8 of full window brightness.
		assertEquals(0.8f, dialog.get().getWindow().getAttributes().screenBrightness, 0.001f);
		assertTrue(dialog.get().isFinishing());
		dialog.pause();
		// The stored level is left unchanged.
		assertEquals(204, storedBrightness());
	}

	@Test
	public void brightnessTileOpensDialogAndLongPressSwitchesAuto() {
		// A light sensor is registered before the screen starts; the long presses below expect the
		// tile to switch between auto and manual.
		shadowOf((SensorManager) app().getSystemService(SensorManager.class))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 142);
		start();
		// A stored level of 142 shows as 49% on the tile.
		assertEquals("49%", tile(R.id.tvBrightness).getText().toString());
		click(R.id.tvBrightness);
		assertEquals(BrightnessActivity.class.getName(), nextStarted().getComponent().getClassName());

		longClick(R.id.tvBrightness);
		assertEquals(activity.getString(R.string.brightness_auto), tile(R.id.tvBrightness).getText().toString());
		// In auto mode, a tap starts nothing.
		click(R.id.tvBrightness);
		assertEquals(null, nextStarted());

		// A second long press returns to manual: the tile shows the percentage again, and the
		// dialog is started with the update extra so it applies the stored level and closes.
		longClick(R.id.tvBrightness);
		assertEquals("49%", tile(R.id.tvBrightness).getText().toString());
		assertTrue(nextStarted().getBooleanExtra(BrightnessActivity.BRIGHTNESS_UPDATE, false));
	}

	@Test
	public void flashlightFromMenuBarHoldsFullBrightnessUntilPaused() {
		start();
		// The flashlight button is on the bar that the menu key opens. The intent it starts is
		// given to a flashlight activity built here, because Robolectric does not launch started
		// activities.
		pressKey(KeyEvent.KEYCODE_MENU);
		click(R.id.btnFlashlight);
		ActivityController<FlashlightActivity> flashlight = Robolectric.buildActivity(FlashlightActivity.class,
				nextStarted()).setup();
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		// Full brightness is 1.0. After pause the window returns to -1, which leaves the system
		// brightness in effect again.
		assertEquals(1.0f, flashlight.get().getWindow().getAttributes().screenBrightness, 0f);
		flashlight.pause();
		assertFalse(wakeLock.isHeld());
		assertEquals(-1.0f, flashlight.get().getWindow().getAttributes().screenBrightness, 0f);
	}
}
