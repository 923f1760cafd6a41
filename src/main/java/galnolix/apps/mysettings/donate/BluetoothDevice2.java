package galnolix.apps.mysettings.donate;

import android.bluetooth.BluetoothAdapter;

/**
 * Switches Bluetooth through the default BluetoothAdapter (SDK 5 and later).
 */
public class BluetoothDevice2 {

	public static final String ACTION_STATE_CHANGED = BluetoothAdapter.ACTION_STATE_CHANGED;

	public static final String EXTRA_STATE = BluetoothAdapter.EXTRA_STATE;

	/** Null on a device without Bluetooth */
	private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

	public boolean isEnabled() {
		return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
	}

	public void enable() {
		if (bluetoothAdapter != null)
			bluetoothAdapter.enable();
	}

	public void disable() {
		if (bluetoothAdapter != null)
			bluetoothAdapter.disable();
	}
}
