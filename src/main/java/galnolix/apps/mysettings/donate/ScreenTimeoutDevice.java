package galnolix.apps.mysettings.donate;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads and writes the screen-off timeout. The rows of R.array.screentimeouts name the
 * timeouts of TIMEOUTS, in the same order.
 */
public class ScreenTimeoutDevice {

	private static final int[] TIMEOUTS = { 15000, 30000, 60000, 120000, 600000, 1800000 };

	private final Context mContext;

	public ScreenTimeoutDevice(Context context) {
		mContext = context;
	}

	private int getTimeout() {
		return Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
	}

	private static int rowOf(int timeout) {
		for (int row = 0; row < TIMEOUTS.length; row++)
			if (TIMEOUTS[row] == timeout)
				return row;
		return -1;
	}

	/** The row of the current timeout, or -1 when it is on no row */
	public int getValueInArray() {
		return rowOf(getTimeout());
	}

	public void setValue(int row) {
		Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, TIMEOUTS[row]);
	}

	/** The row's text, or the timeout in seconds when it is on no row */
	public String getValue() {
		int timeout = getTimeout();
		int row = rowOf(timeout);
		if (row >= 0)
			return mContext.getResources().getStringArray(R.array.screentimeouts)[row];
		return mContext.getString(R.string.screentimeout_seconds, timeout / 1000);
	}
}
