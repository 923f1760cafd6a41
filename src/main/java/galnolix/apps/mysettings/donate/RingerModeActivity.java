/*
 * Marks the ringer mode given by three boolean extras, then applies the first mode the user
 * chooses and closes.
 */
package galnolix.apps.mysettings.donate;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.RadioGroup;

/**
 * Offers the four ringer modes with the current one marked; choosing one sets it and closes.
 */
public class RingerModeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ringermode);

		// Read in the same order as MySettings.getRingerMode.
		RadioGroup rgRingerMode = (RadioGroup) findViewById(R.id.rgRingerMode);
		// If more than one extra is true, the first match wins: silent, then vibrate only, then
		// sound and vibrate. If none is true, plain sound is marked.
		if (getIntent().getBooleanExtra(RingerManager.IS_SILENT, false))
			rgRingerMode.check(R.id.rbSilent);
		else if (getIntent().getBooleanExtra(RingerManager.IS_VIBRATE_NO_MUSIC, false))
			rgRingerMode.check(R.id.rbVibrate);
		else if (getIntent().getBooleanExtra(RingerManager.IS_VIBRATE, false))
			rgRingerMode.check(R.id.rbSoundVibrate);
		else
			rgRingerMode.check(R.id.rbSound);

		// The listener is set after the initial check, so marking the current mode does not count
		// as a choice and close the screen.
		rgRingerMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				switch (checkedId) {
				case R.id.rbSilent:
					audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					break;
				case R.id.rbVibrate:
					audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					break;
				// Both sound choices set normal mode and differ only in the ringer's vibrate
				// setting: on for sound and vibrate, off for sound only.
				default:
					audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
							checkedId == R.id.rbSoundVibrate ? AudioManager.VIBRATE_SETTING_ON
									: AudioManager.VIBRATE_SETTING_OFF);
				}
				// Any choice closes the screen, so each opening takes one choice.
				finish();
			}
		});
	}
}
