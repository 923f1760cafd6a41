package galnolix.apps.mysettings.donate;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;

/**
 * Reads and switches airplane mode. From SDK 17 the setting lives in Settings.Global.
 */
public class AirplaneModeDevice {

	/** Handed to TelephonyManager.listen by MySettings */
	public PhoneStateListener mPhoneStateListener;

	private static String androidVersionSdk = Build.VERSION.SDK;

	private final Context mContext;

	public AirplaneModeDevice(Context context) {
		mContext = context;
	}

	public void setPhoneStateListener(PhoneStateListener listener) {
		mPhoneStateListener = listener;
	}

	public boolean isEnabled() {
		if (Integer.parseInt(androidVersionSdk) >= 17)
			return Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
		return Settings.System.getInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	/** Writes the setting and tells the system, as its own settings screen does. */
	public void setEnabled(boolean enabled) {
		if (Integer.parseInt(androidVersionSdk) >= 17)
			Settings.Global.putInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, enabled ? 1 : 0);
		else
			Settings.System.putInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, enabled ? 1 : 0);
		Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		intent.putExtra("state", enabled);
		mContext.sendBroadcast(intent);
	}
}
