package galnolix.apps.mysettings.donate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * The ringer mode and whether the ringer vibrates, as last read by updateState().
 */
public class RingerManager {

	/** Extra keys that MySettings hands to RingerModeActivity */
	public static final String IS_SILENT = "isSilent";
	public static final String IS_VIBRATE = "isVibrate";
	public static final String IS_VIBRATE_NO_MUSIC = "isVibrateNoMusic";

	public interface OnChangeListener {
		void onChange(RingerManager device);
	}

	private final Context mContext;

	private final AudioManager audioManager;

	private int mRingerMode;

	private int mVibrateSetting;

	private OnChangeListener mOnChangeListener;

	private final BroadcastReceiver mRingerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mOnChangeListener != null)
				mOnChangeListener.onChange(RingerManager.this);
		}
	};

	public RingerManager(Context context) {
		mContext = context;
		audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		updateState();
	}

	public void updateState() {
		mRingerMode = audioManager.getRingerMode();
		mVibrateSetting = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
	}

	/** The ringer is silent */
	public boolean isSilent() {
		return mRingerMode == AudioManager.RINGER_MODE_SILENT;
	}

	/** The ringer only vibrates */
	public boolean isVibrateNoMusic() {
		return mRingerMode == AudioManager.RINGER_MODE_VIBRATE;
	}

	/** The ringer rings and vibrates */
	public boolean isVibrate() {
		return mRingerMode == AudioManager.RINGER_MODE_NORMAL
				&& mVibrateSetting == AudioManager.VIBRATE_SETTING_ON;
	}

	public void setOnChangeListener(OnChangeListener listener) {
		mOnChangeListener = listener;
	}

	/** Reads the state missed while paused, then follows the changes. */
	public void resume() {
		updateState();
		IntentFilter filter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
		filter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
		mContext.registerReceiver(mRingerReceiver, filter);
	}

	public void pause() {
		mContext.unregisterReceiver(mRingerReceiver);
	}
}
