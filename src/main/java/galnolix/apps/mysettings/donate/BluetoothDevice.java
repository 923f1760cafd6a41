package galnolix.apps.mysettings.donate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Switches Bluetooth on SDK 4 and earlier, which have no BluetoothAdapter. That platform's
 * "bluetooth" system service is reached by reflection, since its class is not in later SDKs.
 */
public class BluetoothDevice {

	public interface OnChangeListener {
		void onChange(BluetoothDevice device);
	}

	private static final String ACTION_STATE_CHANGED = "android.bluetooth.intent.action.BLUETOOTH_STATE_CHANGED";
	private static final String EXTRA_STATE = "android.bluetooth.intent.BLUETOOTH_STATE";

	/** That platform's states: 0 off, 1 turning on, 2 on, 3 turning off */
	private static final int STATE_TURNING_ON = 1;
	private static final int STATE_TURNING_OFF = 3;

	private final Context mContext;

	/** Null when the platform has no Bluetooth service */
	private final Object bluetoothService;

	private int mState = -1;

	private OnChangeListener mOnChangeListener;

	private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mState = intent.getIntExtra(EXTRA_STATE, -1);
			if (mOnChangeListener != null)
				mOnChangeListener.onChange(BluetoothDevice.this);
		}
	};

	public BluetoothDevice(Context context) {
		mContext = context;
		bluetoothService = mContext.getSystemService("bluetooth");
	}

	/** Calls a no-argument method of the service, giving false when it is missing or fails. */
	private boolean call(String method) {
		try {
			return Boolean.TRUE.equals(bluetoothService.getClass().getMethod(method).invoke(bluetoothService));
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isEnabled() {
		return call("isEnabled");
	}

	public void enable() {
		call("enable");
	}

	public void disable() {
		call("disable");
	}

	/** True while the radio is turning on or off, as the last state broadcast told. */
	public boolean isBusy() {
		return mState == STATE_TURNING_ON || mState == STATE_TURNING_OFF;
	}

	public void setOnChangeListener(OnChangeListener listener) {
		mOnChangeListener = listener;
	}

	public void resume() {
		mContext.registerReceiver(mBluetoothReceiver, new IntentFilter(ACTION_STATE_CHANGED));
	}

	public void pause() {
		mContext.unregisterReceiver(mBluetoothReceiver);
	}
}
