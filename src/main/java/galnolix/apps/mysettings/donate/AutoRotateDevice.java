/*
 * Reads the system auto-rotate setting as a boolean and flips it, with a missing setting read as
 * off.
 */
package galnolix.apps.mysettings.donate;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads and flips the accelerometer rotation setting.
 */
public class AutoRotateDevice {

	private final Context mContext;

	public AutoRotateDevice(Context context) {
		mContext = context;
	}

	public boolean getState() {
		return Settings.System.getInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	public void changeState() {
		// Writes the opposite of the value just read: a stored 1 becomes 0, and 0, a missing value
		// or any other value becomes 1.
		Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, getState() ? 0 : 1);
	}
}
