/*
 * Wraps the WifiManager for the Wi-Fi tile: it reads and sets the radio, and between resume and
 * pause it tells one listener of each state broadcast. The listener then reads GetState or
 * isEnabled again. Calls to resume and pause must be paired, because unregistering a receiver that
 * is not registered throws.
 */
package galnolix.apps.mysettings.donate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * Switches the Wi-Fi radio and reports its state changes.
 */
public class WifiDevice {

	public interface OnChangeListener {
		void onChange(WifiDevice device);
	}

	private final Context mContext;

	private final WifiManager wifiManager;

	private OnChangeListener mOnChangeListener;

	/** Passes each Wi-Fi state broadcast on to the listener. */
	private final BroadcastReceiver mWifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast's extras are not read; the listener asks the manager for the state
			// instead.
			if (mOnChangeListener != null)
				mOnChangeListener.onChange(WifiDevice.this);
		}
	};

	public WifiDevice(Context context) {
		mContext = context;
		// The manager is taken from the application context, because one taken from an activity
		// context can keep that activity alive on older platforms.
		wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public void enable() {
		// This only starts the change. The state passes through enabling before enabled, and each
		// step arrives as a broadcast.
		wifiManager.setWifiEnabled(true);
	}

	public void disable() {
		wifiManager.setWifiEnabled(false);
	}

	/** One of WifiManager's WIFI_STATE_* values */
	public int GetState() {
		return wifiManager.getWifiState();
	}

	public void setOnChangeListener(OnChangeListener listener) {
		mOnChangeListener = listener;
	}

	public void resume() {
		mContext.registerReceiver(mWifiReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
	}

	public void pause() {
		mContext.unregisterReceiver(mWifiReceiver);
	}
}
