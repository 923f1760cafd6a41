/*
 * Pairs each seek bar with an audio stream by array index. Each bar starts at its stream's current
 * volume, and the user's drags set that volume directly.
 */
package galnolix.apps.mysettings.donate;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.SeekBar;

/**
 * A seek bar for each of the ring, notification, media and alarm volumes.
 */
public class VolumeControlActivity extends Activity {

	/**
	 * Must match STREAMS in length and order, because the loop pairs the two arrays by index.
	 */
	private static final int[] SEEK_BARS = { R.id.sbRingVolume, R.id.sbNotificationVolume,
			R.id.sbMediaVolume, R.id.sbAlarmVolume };

	private static final int[] STREAMS = { AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION,
			AudioManager.STREAM_MUSIC, AudioManager.STREAM_ALARM };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volumecontrol);

		final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		for (int i = 0; i < SEEK_BARS.length; i++) {
			final int stream = STREAMS[i];
			SeekBar seekBar = (SeekBar) findViewById(SEEK_BARS[i]);
			// The bar's range is the stream's own volume steps, so progress needs no scaling. A
			// stream with a maximum of 7 gives a bar from 0 to 7.
			seekBar.setMax(audioManager.getStreamMaxVolume(stream));
			seekBar.setProgress(audioManager.getStreamVolume(stream));
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Only the user's changes are written. Flags 0 means no system volume panel is
					// shown and no sound is played.
					if (fromUser)
						audioManager.setStreamVolume(stream, progress, 0);
				}

				public void onStartTrackingTouch(SeekBar seekBar) { }

				public void onStopTrackingTouch(SeekBar seekBar) { }
			});
		}
	}
}
