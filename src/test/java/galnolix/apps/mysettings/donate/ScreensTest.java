/*
 * Opens the screens reached from the main screen's menu bar and ringer tile, each built as its own
 * Robolectric activity from the intent MySettings started, and checks what they read and write
 * back. Their changes are checked on the main screen after reopen(), which pauses and resumes it
 * as when the opened screen closes.
 */
package galnolix.apps.mysettings.donate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The screens that the menu bar and the ringer tile open. */
public class ScreensTest extends MySettingsTestBase {

	/**
	 * Shows the bar with the menu key, clicks a button on it and returns the intent that the click
	 * started.
	 */
	private Intent openFromMenuBar(int button) {
		pressKey(KeyEvent.KEYCODE_MENU);
		click(button);
		return nextStarted();
	}

	@Test
	public void preferencesHideTitlesAndSwitchStyle() {
		start();
		pressKey(KeyEvent.KEYCODE_MENU);
		click(R.id.btnPreferences);
		// Preferences are opened for a result, so the request comes from the for-result queue with
		// its request code rather than from nextStarted().
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MySettingsPreferences.MYSETTING_PREFERENCES_REQUEST, request.requestCode);
		MySettingsPreferences preferences = Robolectric.buildActivity(MySettingsPreferences.class, request.intent)
				.setup().get();
		((CheckBoxPreference) preferences.findPreference(MySettingsPreferences.SHOW_TITLES)).setChecked(false);
		((ListPreference) preferences.findPreference(MySettingsPreferences.UI_STYLE)).setValue("green");
		preferences.finish();
		// Even a cancelled result must leave the new look after reopen, so the look comes from the
		// stored preferences.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		reopen();
		// With titles hidden the tile text is empty. The green style gives the tile, the bar
		// button and the brightness dialog's button the same background.
		assertEquals("", tile(R.id.tvWiFi).getText().toString());
		assertEquals(R.drawable.btn_background, resourceOf(tile(R.id.tvWiFi).getBackground()));
		assertEquals(R.drawable.btn_background, resourceOf(activity.findViewById(R.id.btnAbout).getBackground()));
		BrightnessActivity dialog = Robolectric.buildActivity(BrightnessActivity.class).setup().get();
		assertEquals(R.drawable.btn_background, resourceOf(dialog.findViewById(R.id.btnSave).getBackground()));
	}

	@Test
	public void aboutShowsNameAndVersion() {
		start();
		About about = Robolectric.buildActivity(About.class, openFromMenuBar(R.id.btnAbout)).setup().get();
		String text = ((TextView) about.findViewById(R.id.tvAbout)).getText().toString();
		// The whole about text is the failure message.
		assertTrue(text, text.contains("MySettings") && text.contains("1.0"));
	}

	@Test
	public void ringerModeScreenMarksCurrentAndSetsChosen() {
		AudioManager audio = app().getSystemService(AudioManager.class);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		start();
		click(R.id.tvRingerMode);
		RingerModeActivity ringerMode = Robolectric.buildActivity(RingerModeActivity.class, nextStarted()).setup().get();
		// The mode set before start must come up checked. Picking silent then sets it and closes
		// the screen.
		assertTrue(((RadioButton) ringerMode.findViewById(R.id.rbVibrate)).isChecked());
		ringerMode.findViewById(R.id.rbSilent).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertTrue(ringerMode.isFinishing());
		reopen();
		// Index 1 of the compound drawables is the top icon, which after reopen shows the silent
		// mode.
		assertEquals(R.drawable.ringnosoundicon, resourceOf(tile(R.id.tvRingerMode).getCompoundDrawables()[1]));
	}

	@Test
	public void volumeScreenReadsAndWritesEachStream() {
		AudioManager audio = app().getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
		start();
		longClick(R.id.tvRingerMode);
		VolumeControlActivity volume = Robolectric.buildActivity(VolumeControlActivity.class, nextStarted()).setup().get();
		SeekBar alarm = volume.findViewById(R.id.sbAlarmVolume);
		assertEquals(2, alarm.getProgress());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), alarm.getMax());
		SeekBar media = volume.findViewById(R.id.sbMediaVolume);
		// The listener is called directly with fromUser true, as a drag would report it, and must
		// set the music stream to 3.
		shadowOf(media).getOnSeekBarChangeListener().onProgressChanged(media, 3, true);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
