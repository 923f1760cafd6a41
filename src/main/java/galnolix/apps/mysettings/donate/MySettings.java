/*
 * Shows one screen of tiles that report and switch device settings: airplane mode, WiFi,
 * Bluetooth, sync, rotation, lock pattern, ringer, brightness, screen timeout and location, plus
 * battery and storage readouts. onCreate builds the helper objects in createDevices and wires
 * clicks in setButtonsActions. onResume restyles the tiles, registers receivers and listeners,
 * then calls refreshSettingsState, which reads each setting on its own worker thread and posts the
 * drawing back through handlerSubThread; onPause undoes each registration. Wherever WiFi or
 * Bluetooth tiles are redrawn from state, airplane mode being on shows them disabled. Many paths
 * fork on the SDK level parsed from androidVersionSdk.
 */
package galnolix.apps.mysettings.donate;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * The device helpers below are created once in onCreate and then read both on worker threads and
 * on the main thread, so they must exist before onResume starts any refresh.
 */
public class MySettings extends Activity {

	/**
	 * Static, so the flag outlives this activity instance: onCreate reopens the menu bar if it was
	 * showing when an earlier instance went away, and showMenubar is the only place that flips it.
	 */
	private static boolean menuBarVisible = false;
	LinearLayout llMainMenu;
	MyPreferences mypref;
	private ImageView ivBattery;
	
	/**
	 * The platform SDK level as a string, parsed with Integer.parseInt at each check; the branches
	 * in this class compare it with 3, 4 and 8.
	 */
	private static String androidVersionSdk = Build.VERSION.SDK;
	
	/**
	 * Set once in onCreate from isExistsLightSensor; it decides whether the brightness tile gets a
	 * long press and whether auto-brightness is read at all.
	 */
	private boolean lightSensor;

	private AirplaneModeDevice airplaneModeDevice;
	private AppHelper appHelper;
	private AutoRotateDevice autoRotateDevice;
	/**
	 * At most one sync helper is created: autoSyncDevice at SDK 4 and up, autoSyncDeviceCupcake at
	 * exactly 3; below 3 both stay null and the sync paths report false.
	 */
	private AutoSyncManager autoSyncDevice;
	private AutoSyncManagerCupcake.QueryMap autoSyncDeviceCupcake;
	/**
	 * Only the Bluetooth helper for the running SDK is created: bluetoothDevice2 above SDK 4,
	 * whose changes arrive through mBluetoothReceiver, or bluetoothDevice at 4 and below, which
	 * reports through its own change listener.
	 */
	private BluetoothDevice bluetoothDevice;
	private BluetoothDevice2 bluetoothDevice2;
	private BrightnessDevice brightnessDevice;
	private ConnectivityManager connManager;
	private LocationDevice locationDevice;
	private LockPatternDevice lockPatternDevice;
	private RingerManager ringerManager;
	private ScreenTimeoutDevice screenTimeoutDevice;
	private TelephonyManager telephonyManager;
	private WifiDevice wifiDevice;
	/**
	 * Built while the activity is constructed on the main thread, so runnables that worker threads
	 * post to it run on the UI thread, where the views may be touched.
	 */
	private Handler handlerSubThread = new Handler();


	/**
	 * Returns true without querying any sensor when BrightnessDevice.isX10phone is set. Otherwise
	 * it is true only if the sensor service exists and lists at least one TYPE_LIGHT sensor; a
	 * null service, a null list or an empty list all give false.
	 */
	public boolean isExistsLightSensor() {
		boolean isLightSensor = true;
		if (!BrightnessDevice.isX10phone) {
			isLightSensor = false;
			SensorManager sensorService = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			if (sensorService != null) {
				List<Sensor> lightSensors = sensorService
						.getSensorList(Sensor.TYPE_LIGHT);
				if (lightSensors != null && lightSensors.size() > 0) {
					isLightSensor = true;
				} else {
					isLightSensor = false;
				}
			}
		}

		return isLightSensor;
	}

	/**
	 * The order is needed: the layout before any findViewById, appHelper before createDevices, and
	 * createDevices before getAppSettings, because getAppSettings calls isShowTitles, which
	 * dereferences both locationDevice and appHelper.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);		
		
		ivBattery = (ImageView) findViewById(R.id.ivBattery);
				
		lightSensor = isExistsLightSensor();
		
		ErrorReporter.getInstance().Init(this);
		// The error reporter is initialised with this activity before it is asked to check for a
		// stored error and mail it.
		ErrorReporter.getInstance().CheckErrorAndSendMail(this);

		if (appHelper == null)
			appHelper = new AppHelper(this);
		
		llMainMenu = (LinearLayout)findViewById(R.id.llMainMenu);
		
		// Restores the menu bar that an earlier instance left showing, since menuBarVisible is
		// static.
		if(menuBarVisible)
			llMainMenu.setVisibility(View.VISIBLE);
		
		createDevices();

        // The instance is not stored; only its constructor runs here, while updateMemorySize later
        // reads MemoryHelper's static getters.
        new MemoryHelper(getApplicationContext());
        
        getAppSettings();
        
        setButtonsActions();
        
        mypref = new MyPreferences(this);
	}
	
	/**
	 * Reads the notification shortcut preference as a string and parses it to an int for
	 * NotificationHelper, so the stored value must be a decimal integer or Integer.parseInt
	 * throws. It then applies the title preference to the tiles.
	 */
	private void getAppSettings() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		String notificationShortcutStatus = settings.getString(MySettingsPreferences.NOTIFICATION_SHORTCUT_STATUS,
				getString(R.string.default_notification_status_value));
		
		NotificationHelper notificationHelper = new NotificationHelper(this);
		notificationHelper.showAppInNotificationBar(Integer.parseInt(notificationShortcutStatus));
		
		isShowTitles();

	}
	
	/**
	 * Any return from the preferences screen, whatever its result code, reapplies the titles
	 * setting so a change made there shows at once; other request codes only reach the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == MySettingsPreferences.MYSETTING_PREFERENCES_REQUEST)
		{
			isShowTitles();
		}
				
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// Scales the padding by screen density and adds a small offset for non-mdpi screens
    private int calcPadding(int factPadding) {
        // Example: factPadding 6 at density 1.5 gives (int)9.0 plus 2, so 11 px; at density 1.0 it
        // gives 6; at 0.75 it gives (int)4.5, so 4, plus 2, so 6.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        int densityOffset=0;
        if(density<1)
        {
        	densityOffset=2;
        }
        else if(density==1)
        {
        	densityOffset=0;
        }
        else
        {
        	densityOffset=2;
        }
        
        
        return (int) (factPadding * metrics.density)+densityOffset;
    }
	
	/**
	 * Applies the SHOW_TITLES preference, default true, to each tile. With titles the icon gap is
	 * calcPadding(3), the top padding calcPadding(6) and the string title is shown; without them
	 * the gap is 0, the top padding grows to calcPadding(14) to keep the icon placed, and the text
	 * is emptied. Side and bottom padding stay calcPadding(6) in both cases.
	 */
	private void isShowTitles()
    {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
    	boolean isShowTitle = settings.getBoolean(MySettingsPreferences.SHOW_TITLES, true);
    	
        TextView tvRingerMode = ((TextView)findViewById(R.id.tvRingerMode));
        tvRingerMode.setCompoundDrawablePadding(isShowTitle ? calcPadding(3) : calcPadding(0));
        tvRingerMode.setPadding(calcPadding(6), isShowTitle ? calcPadding(6) : calcPadding(14), calcPadding(6), calcPadding(6));
        tvRingerMode.setText(isShowTitle ? getString(R.string.ringermodetitle) : "");
        
        // Below SDK 8 the lock pattern tile carries a fixed title; from 8 up its text is set from
        // lockPatternDevice.currentState in refreshSettingsState and in the click handler, so it
        // is left alone here.
        if(Integer.parseInt(androidVersionSdk)<8)
		{
        	TextView tvLockPattern = ((TextView)findViewById(R.id.tvLockPattern));
        	tvLockPattern.setCompoundDrawablePadding(isShowTitle ? calcPadding(3) : calcPadding(0));
        	tvLockPattern.setPadding(calcPadding(6), isShowTitle ? calcPadding(6) : calcPadding(14), calcPadding(6), calcPadding(6));
        	tvLockPattern.setText(isShowTitle ? getString(R.string.unlockpatterntitle) : "");
		}
        
        TextView tvWiFi = ((TextView)findViewById(R.id.tvWiFi));
        tvWiFi.setCompoundDrawablePadding(isShowTitle ? calcPadding(3) : calcPadding(0));
        tvWiFi.setPadding(calcPadding(6), isShowTitle ? calcPadding(6) : calcPadding(14), calcPadding(6), calcPadding(6));
        tvWiFi.setText(isShowTitle ? getString(R.string.wifititle) : "");
        
        TextView tvGps = ((TextView)findViewById(R.id.tvGps));
        // Without a GPS provider the tile gets the disabled icon, is disabled and greyed; nothing
        // in this class enables it again, and refreshSettingsState skips its GPS thread in this
        // case.
        if (!locationDevice.isExistGPS()) {
			tvGps.setCompoundDrawablesWithIntrinsicBounds(null,
					appHelper.getIconDisabled(R.drawable.gpsicon), null, null);
			tvGps.setEnabled(false);
			tvGps.setTextColor(getResources().getColor(
					R.color.transparentwhite));
		}
        tvGps.setCompoundDrawablePadding(isShowTitle ? calcPadding(3) : calcPadding(0));
        tvGps.setPadding(calcPadding(6), isShowTitle ? calcPadding(6) : calcPadding(14), calcPadding(6), calcPadding(6));
        tvGps.setText(isShowTitle ? getString(R.string.gpstitle) : "");
        
        TextView tvBluetooth = ((TextView)findViewById(R.id.tvBluetooth));
        tvBluetooth.setCompoundDrawablePadding(isShowTitle ? calcPadding(3) : calcPadding(0));
        tvBluetooth.setPadding(calcPadding(6), isShowTitle ? calcPadding(6) : calcPadding(14), calcPadding(6), calcPadding(6));
        tvBluetooth.setText(isShowTitle ? getString(R.string.bluetoothtitle) : "");
        
        TextView tvAutoSync = ((TextView)findViewById(R.id.tvAutoSync));
        tvAutoSync.setCompoundDrawablePadding(isShowTitle ? calcPadding(3) : calcPadding(0));
        tvAutoSync.setPadding(calcPadding(6), isShowTitle ? calcPadding(6) : calcPadding(14), calcPadding(6), calcPadding(6));
        tvAutoSync.setText(isShowTitle ? getString(R.string.autosynctitle) : "");
        
        TextView tvAutoRotate = ((TextView)findViewById(R.id.tvAutoRotate));
        tvAutoRotate.setCompoundDrawablePadding(isShowTitle ? calcPadding(3) : calcPadding(0));
        tvAutoRotate.setPadding(calcPadding(6), isShowTitle ? calcPadding(6) : calcPadding(14), calcPadding(6), calcPadding(6));
        tvAutoRotate.setText(isShowTitle ? getString(R.string.autorotatetitle) : "");        
       
        TextView tvAirplane = ((TextView)findViewById(R.id.tvAirplane));
        tvAirplane.setCompoundDrawablePadding(isShowTitle ? calcPadding(3) : calcPadding(0));
        tvAirplane.setPadding(calcPadding(6), isShowTitle ? calcPadding(6) : calcPadding(14), calcPadding(6), calcPadding(6));
        tvAirplane.setText(isShowTitle ? getString(R.string.airplanemodetitle) : "");        
        
        TextView tvCellLocation = ((TextView)findViewById(R.id.tvCellLocation));
        // Same handling as GPS for the network location provider: no provider leaves the tile
        // disabled for the life of the activity.
        if (!locationDevice.isExistNetwork()) {
			tvCellLocation.setCompoundDrawablesWithIntrinsicBounds(null,
					appHelper.getIconDisabled(R.drawable.wirelessicon), null,
					null);
			tvCellLocation.setEnabled(false);
			tvCellLocation.setTextColor(getResources().getColor(
					R.color.transparentwhite));
		}
        tvCellLocation.setCompoundDrawablePadding(isShowTitle ? calcPadding(3) : calcPadding(0));
        tvCellLocation.setPadding(calcPadding(6), isShowTitle ? calcPadding(6) : calcPadding(14), calcPadding(6), calcPadding(6));
        tvCellLocation.setText(isShowTitle ? getString(R.string.celllocationtitle) : "");        
        
        TextView tv2g3g = ((TextView)findViewById(R.id.tv2g3g));
        tv2g3g.setCompoundDrawablePadding(isShowTitle ? calcPadding(3) : calcPadding(0));
        tv2g3g.setPadding(calcPadding(6), isShowTitle ? calcPadding(6) : calcPadding(14), calcPadding(6), calcPadding(6));
        tv2g3g.setText(isShowTitle ? getString(R.string.networkmodetitle) : ""); 
    }
    
	/**
	 * Builds each device helper and attaches the callback that redraws its tile. It runs once from
	 * onCreate; the callbacks only start firing after onResume subscribes the phone listener,
	 * resumes the helpers and registers the receivers.
	 */
	private void createDevices() {
        locationDevice = new LocationDevice(this);
		
        connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        
        // Sync helper by SDK: AutoSyncManager from 4 up, the QueryMap variant at exactly 3, and
        // none below 3.
        if(Integer.parseInt(androidVersionSdk)>=4)		
        	autoSyncDevice = new AutoSyncManager(getContentResolver());
        else if(Integer.parseInt(androidVersionSdk)==3)
        	autoSyncDeviceCupcake = new AutoSyncManagerCupcake.QueryMap(getContentResolver(), true, new Handler());
        
        autoRotateDevice = new AutoRotateDevice(this);
        lockPatternDevice = new LockPatternDevice(this);
        
        screenTimeoutDevice = new ScreenTimeoutDevice(this);
        
        brightnessDevice = new BrightnessDevice(this);

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
        airplaneModeDevice = new AirplaneModeDevice(this);
        // The listener is stored in airplaneModeDevice; onResume subscribes it to service state
        // changes and onPause unsubscribes it.
        airplaneModeDevice.setPhoneStateListener(new PhoneStateListener() {
			
			@Override
			public void onServiceStateChanged(ServiceState serviceState) {

				// POWER_OFF and IN_SERVICE are taken as settled states, so airplane mode is read
				// on a worker thread and the result posted to the UI thread. Any other service
				// state marks the airplane tile disabled while it is in transition. Tapping the
				// airplane tile also disables it, and this branch is what enables it again.
				if ((serviceState.getState() == ServiceState.STATE_POWER_OFF)
						|| (serviceState.getState() == ServiceState.STATE_IN_SERVICE)) {
					new Thread(new Runnable() {
						public void run() {
							final boolean airplaneModeStatus = airplaneModeDevice
									.isEnabled();
							handlerSubThread.post(new Runnable() {
								public void run() {
									((TextView) findViewById(R.id.tvAirplane))
											.setCompoundDrawablesWithIntrinsicBounds(
													null,
													airplaneModeStatus ? appHelper
															.getIconOn(R.drawable.airplaneicon)
															: appHelper
																	.getIconOff(R.drawable.airplaneicon),
													null, null);
									((TextView) findViewById(R.id.tvAirplane))
											.setEnabled(true);
									((TextView) findViewById(R.id.tvAirplane))
											.setTextColor(getResources()
													.getColor(R.color.white));
									// With airplane mode on, the WiFi and Bluetooth tiles are
									// disabled; with it off, each is redrawn from its current
									// state and enabled again.
									if (airplaneModeStatus) {
											((TextView) findViewById(R.id.tvWiFi))
													.setCompoundDrawablesWithIntrinsicBounds(
															null,
															appHelper
																	.getIconDisabled(R.drawable.wifiicon),
															null, null);
											((TextView) findViewById(R.id.tvWiFi))
													.setEnabled(false);
											((TextView) findViewById(R.id.tvWiFi))
													.setTextColor(getResources()
															.getColor(
																	R.color.transparentwhite));

										((TextView) findViewById(R.id.tvBluetooth))
												.setCompoundDrawablesWithIntrinsicBounds(
														null,
														appHelper
																.getIconDisabled(R.drawable.bluetoothicon),
														null, null);
										((TextView) findViewById(R.id.tvBluetooth))
												.setEnabled(false);
										((TextView) findViewById(R.id.tvBluetooth))
												.setTextColor(getResources()
														.getColor(
																R.color.transparentwhite));
									}
									else
									{
										// This read and the Bluetooth read below happen inside the
										// posted runnable, so on the UI thread, unlike the
										// airplane state read on the worker.
										boolean wifiStatus = wifiDevice.isEnabled();
										((TextView) findViewById(R.id.tvWiFi))
												.setCompoundDrawablesWithIntrinsicBounds(
														null,
														wifiStatus ? appHelper
																.getIconOn(R.drawable.wifiicon)
																: appHelper
																		.getIconOff(R.drawable.wifiicon),
														null, null);
										((TextView) findViewById(R.id.tvWiFi))
												.setEnabled(true);
										((TextView) findViewById(R.id.tvWiFi))
												.setTextColor(getResources()
														.getColor(
																R.color.white));
										
										boolean bluetoothStatus;
										if (Integer.parseInt(androidVersionSdk) > 4)
											bluetoothStatus = bluetoothDevice2
													.isEnabled();
										else
											bluetoothStatus = bluetoothDevice
													.isEnabled();

										((TextView) findViewById(R.id.tvBluetooth))
												.setCompoundDrawablesWithIntrinsicBounds(
														null,
														bluetoothStatus ? appHelper
																.getIconOn(R.drawable.bluetoothicon)
																: appHelper
																		.getIconOff(R.drawable.bluetoothicon),
														null, null);
										((TextView) findViewById(R.id.tvBluetooth))
												.setEnabled(true);
										((TextView) findViewById(R.id.tvBluetooth))
												.setTextColor(getResources()
														.getColor(
																R.color.white));
										
									}
									
								}
							});
						}
					}).start();

				}
				else
				{
					((TextView) findViewById(R.id.tvAirplane))
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									appHelper
											.getIconDisabled(R.drawable.airplaneicon),
									null, null);
					((TextView) findViewById(R.id.tvAirplane))
							.setEnabled(false);
					((TextView) findViewById(R.id.tvAirplane))
							.setTextColor(getResources().getColor(
									R.color.transparentwhite));
				}

			}

		});

        wifiDevice = new WifiDevice(this);
		// WiFi changes: with airplane mode on the tile is disabled; during ENABLING or DISABLING
		// it is disabled while the radio switches; on ENABLED or DISABLED it gets the on or off
		// icon from wifiDevice.isEnabled and is enabled. Any other state leaves the tile as it
		// was.
		wifiDevice.setOnChangeListener(new WifiDevice.OnChangeListener() {
			@Override
			public void onChange(WifiDevice device) {
				if (airplaneModeDevice.isEnabled()) {
					((TextView) findViewById(R.id.tvWiFi))
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									appHelper
											.getIconDisabled(R.drawable.wifiicon),
									null, null);
					((TextView) findViewById(R.id.tvWiFi)).setEnabled(false);
					((TextView) findViewById(R.id.tvWiFi))
							.setTextColor(getResources().getColor(
									R.color.transparentwhite));
				} else {
					if ((device.GetState() == WifiManager.WIFI_STATE_ENABLING)
							|| (device.GetState() == WifiManager.WIFI_STATE_DISABLING)) {
						((TextView) findViewById(R.id.tvWiFi))
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										appHelper
												.getIconDisabled(R.drawable.wifiicon),
										null, null);
						((TextView) findViewById(R.id.tvWiFi))
								.setEnabled(false);
						((TextView) findViewById(R.id.tvWiFi))
								.setTextColor(getResources().getColor(
										R.color.transparentwhite));
					} else {
						if ((device.GetState() == WifiManager.WIFI_STATE_ENABLED)
								|| (device.GetState() == WifiManager.WIFI_STATE_DISABLED)) {
							boolean wifiStatus = wifiDevice.isEnabled();
							((TextView) findViewById(R.id.tvWiFi))
									.setCompoundDrawablesWithIntrinsicBounds(
											null,
											wifiStatus ? appHelper
													.getIconOn(R.drawable.wifiicon)
													: appHelper
															.getIconOff(R.drawable.wifiicon),
											null, null);
							((TextView) findViewById(R.id.tvWiFi))
									.setEnabled(true);
							((TextView) findViewById(R.id.tvWiFi))
									.setTextColor(getResources().getColor(
											R.color.white));
						}
					}
				}
			}
		});

        // Above SDK 4 no listener is attached here; mBluetoothReceiver, registered in onResume,
        // redraws the tile instead.
        if (Integer.parseInt(androidVersionSdk) > 4) {
			bluetoothDevice2 = new BluetoothDevice2();
		} else {
			bluetoothDevice = new BluetoothDevice(this);
			bluetoothDevice.setOnChangeListener(new BluetoothDevice.OnChangeListener() {

				@Override
				public void onChange(BluetoothDevice device) {
					// Same rule as WiFi: airplane mode on disables the Bluetooth tile regardless
					// of the radio state.
					if (airplaneModeDevice.isEnabled()) {
						((TextView) findViewById(R.id.tvBluetooth))
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										appHelper
												.getIconDisabled(R.drawable.bluetoothicon),
										null, null);
						((TextView) findViewById(R.id.tvBluetooth))
								.setEnabled(false);
						((TextView) findViewById(R.id.tvBluetooth))
								.setTextColor(getResources().getColor(
										R.color.transparentwhite));
					} else {
						// While the helper reports busy the radio is switching, so the tile is
						// disabled until a later change reports a settled state.
						if (device.isBusy()) {
							((TextView) findViewById(R.id.tvBluetooth))
									.setCompoundDrawablesWithIntrinsicBounds(
											null,
											appHelper
													.getIconDisabled(R.drawable.bluetoothicon),
											null, null);
							((TextView) findViewById(R.id.tvBluetooth))
									.setEnabled(false);
							((TextView) findViewById(R.id.tvBluetooth))
									.setTextColor(getResources().getColor(
											R.color.transparentwhite));
						}

						else {
							boolean bluetoothStatus;
							if (Integer.parseInt(androidVersionSdk) > 4)
								bluetoothStatus = bluetoothDevice2.isEnabled();
							else
								bluetoothStatus = bluetoothDevice.isEnabled();

							((TextView) findViewById(R.id.tvBluetooth))
									.setCompoundDrawablesWithIntrinsicBounds(
											null,
											bluetoothStatus ? appHelper
													.getIconOn(R.drawable.bluetoothicon)
													: appHelper
															.getIconOff(R.drawable.bluetoothicon),
											null, null);
							((TextView) findViewById(R.id.tvBluetooth))
									.setEnabled(true);
							((TextView) findViewById(R.id.tvBluetooth))
									.setTextColor(getResources().getColor(
											R.color.white));

						}

					}

				}
			});
		}

        ringerManager = new RingerManager(this);
		// On each ringer change the manager refreshes its state first, so getRingerMode then reads
		// current flags on its worker thread.
		ringerManager.setOnChangeListener(new RingerManager.OnChangeListener() {
			@Override
			public void onChange(RingerManager device)
			{
				device.updateState();
				getRingerMode();
			}
		});
	}
	
	/**
	 * Reads the three ringer flags off the UI thread, picks one icon and posts it. Silent wins,
	 * then vibrate-without-music, then plain sound when no flag is set, then vibrate with sound
	 * when only isVibrate is set. Example: silent false, vibrate true, vibrateNoMusic false gives
	 * ringvibrosoundicon. The four branches cover every combination of the flags.
	 */
	private void getRingerMode() {
		new Thread(new Runnable() {
			public void run() {

				final boolean isSilentRinger = ringerManager.isSilent();
				final boolean isVibrateRinger = ringerManager.isVibrate();
				final boolean isVibrateNoMusicRinger = ringerManager
						.isVibrateNoMusic();

				int ringerIconInt = R.drawable.ringnosoundicon;
				if (isSilentRinger)
					ringerIconInt = R.drawable.ringnosoundicon;
				else if (isVibrateNoMusicRinger)
					ringerIconInt = R.drawable.ringvibroicon;
				else if (!isSilentRinger && !isVibrateRinger
						&& !isVibrateNoMusicRinger)
					ringerIconInt = R.drawable.ringsoundicon;
				else if (!isSilentRinger && isVibrateRinger
						&& !isVibrateNoMusicRinger)
					ringerIconInt = R.drawable.ringvibrosoundicon;

				// The chosen icon is always drawn in its off style; the icon itself carries the
				// mode.
				final Drawable ringerIcon = appHelper.getIconOff(ringerIconInt);

				handlerSubThread.post(new Runnable() {
					public void run() {
						((TextView) findViewById(R.id.tvRingerMode))
								.setCompoundDrawablesWithIntrinsicBounds(null,
										ringerIcon, null, null);
					}
				});
			}
		}).start();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Paddings are captured before the backgrounds change because setting a background
		// drawable can replace a view's padding with the drawable's own; they are applied again
		// below. Three views supply them: btnFlashlight for the buttons, tv2g3g for most tiles,
		// tvBrightness for the brightness and screen timeout tiles and, from SDK 8, lock pattern.
		int paddingDownForBtn = findViewById(R.id.btnFlashlight).getPaddingBottom();
		int paddingTopForBtn = findViewById(R.id.btnFlashlight).getPaddingTop();
		int paddingLeftForBtn = findViewById(R.id.btnFlashlight).getPaddingLeft();
		int paddingRightForBtn = findViewById(R.id.btnFlashlight).getPaddingRight();
		
		int paddingDownForRest = findViewById(R.id.tv2g3g).getPaddingBottom();
		int paddingTopForRest = findViewById(R.id.tv2g3g).getPaddingTop();
		int paddingLeftForRest = findViewById(R.id.tv2g3g).getPaddingLeft();
		int paddingRightForRest = findViewById(R.id.tv2g3g).getPaddingRight();
		
		//BrightnessMode
		int paddingDownForBr = findViewById(R.id.tvBrightness).getPaddingBottom();
		int paddingTopForBr = findViewById(R.id.tvBrightness).getPaddingTop();
		int paddingLeftForBr = findViewById(R.id.tvBrightness).getPaddingLeft();
		int paddingRightForBr = findViewById(R.id.tvBrightness).getPaddingRight();

		//Battery
		int paddingDownForBatt = findViewById(R.id.llBatteryInfo).getPaddingBottom();
		int paddingTopForBatt = findViewById(R.id.llBatteryInfo).getPaddingTop();
		int paddingLeftForBatt = findViewById(R.id.llBatteryInfo).getPaddingLeft();
		int paddingRightForBatt = findViewById(R.id.llBatteryInfo).getPaddingRight();
		
    	SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
    	// A UI style equal to the default value gives blue backgrounds; any other stored value
    	// gives plain btn_background. The auto sync tile may be restyled again by
    	// refreshSettingsState once the background data setting is known.
    	if (settings.getString(MySettingsPreferences.UI_STYLE,
				getString(R.string.default_ui_type_value)).equals(
				getString(R.string.default_ui_type_value))) {
			findViewById(R.id.llBatteryInfo).setBackgroundResource(R.drawable.btn_background_blue);
			
			findViewById(R.id.tv2g3g).setBackgroundResource(R.drawable.btn_background_blue);
			findViewById(R.id.tvGps).setBackgroundResource(R.drawable.btn_background_blue);
			findViewById(R.id.tvCellLocation).setBackgroundResource(R.drawable.btn_background_blue);
			findViewById(R.id.tvAirplane).setBackgroundResource(R.drawable.btn_background_blue);
			
			findViewById(R.id.tvBluetooth).setBackgroundResource(R.drawable.btn_background_blue);
			findViewById(R.id.tvWiFi).setBackgroundResource(R.drawable.btn_background_blue);
			
			findViewById(R.id.tvAutoSync).setBackgroundResource(R.drawable.btn_background_blue);
			findViewById(R.id.tvAutoRotate).setBackgroundResource(R.drawable.btn_background_blue);
			findViewById(R.id.tvLockPattern).setBackgroundResource(R.drawable.btn_background_blue);
			
			findViewById(R.id.tvScreenTimeout).setBackgroundResource(R.drawable.btn_background_blue);
			findViewById(R.id.tvRingerMode).setBackgroundResource(R.drawable.btn_background_blue);
			findViewById(R.id.tvBrightness).setBackgroundResource(R.drawable.btn_background_blue);
			findViewById(R.id.btnFlashlight).setBackgroundResource(R.drawable.btn_background_blue);
			
			findViewById(R.id.btnAbout).setBackgroundResource(R.drawable.btn_background_blue);
			findViewById(R.id.btnClose).setBackgroundResource(R.drawable.btn_background_blue);
			findViewById(R.id.btnPreferences).setBackgroundResource(R.drawable.btn_background_blue);

		}
		else
		{
			findViewById(R.id.llBatteryInfo).setBackgroundResource(R.drawable.btn_background);
			
			findViewById(R.id.tv2g3g).setBackgroundResource(R.drawable.btn_background);
			findViewById(R.id.tvGps).setBackgroundResource(R.drawable.btn_background);
			findViewById(R.id.tvCellLocation).setBackgroundResource(R.drawable.btn_background);
			findViewById(R.id.tvAirplane).setBackgroundResource(R.drawable.btn_background);
			
			findViewById(R.id.tvBluetooth).setBackgroundResource(R.drawable.btn_background);
			findViewById(R.id.tvWiFi).setBackgroundResource(R.drawable.btn_background);
			
			findViewById(R.id.tvAutoSync).setBackgroundResource(R.drawable.btn_background);
			findViewById(R.id.tvAutoRotate).setBackgroundResource(R.drawable.btn_background);
			findViewById(R.id.tvLockPattern).setBackgroundResource(R.drawable.btn_background);
			
			findViewById(R.id.tvScreenTimeout).setBackgroundResource(R.drawable.btn_background);
			findViewById(R.id.tvRingerMode).setBackgroundResource(R.drawable.btn_background);
			findViewById(R.id.tvBrightness).setBackgroundResource(R.drawable.btn_background);
			findViewById(R.id.btnFlashlight).setBackgroundResource(R.drawable.btn_background);
			
			findViewById(R.id.btnAbout).setBackgroundResource(R.drawable.btn_background);
			findViewById(R.id.btnClose).setBackgroundResource(R.drawable.btn_background);
			findViewById(R.id.btnPreferences).setBackgroundResource(R.drawable.btn_background);
		}

		findViewById(R.id.llBatteryInfo).setPadding(paddingLeftForBatt, paddingTopForBatt, paddingRightForBatt, paddingDownForBatt);
		
		findViewById(R.id.tv2g3g).setPadding(paddingLeftForRest, paddingTopForRest, paddingRightForRest, paddingDownForRest);
		findViewById(R.id.tvGps).setPadding(paddingLeftForRest, paddingTopForRest, paddingRightForRest, paddingDownForRest);
		findViewById(R.id.tvCellLocation).setPadding(paddingLeftForRest, paddingTopForRest, paddingRightForRest, paddingDownForRest);
		findViewById(R.id.tvAirplane).setPadding(paddingLeftForRest, paddingTopForRest, paddingRightForRest, paddingDownForRest);
		
		findViewById(R.id.tvBluetooth).setPadding(paddingLeftForRest, paddingTopForRest, paddingRightForRest, paddingDownForRest);
		findViewById(R.id.tvWiFi).setPadding(paddingLeftForRest, paddingTopForRest, paddingRightForRest, paddingDownForRest);

		findViewById(R.id.tvAutoSync).setPadding(paddingLeftForRest, paddingTopForRest, paddingRightForRest, paddingDownForRest);
		findViewById(R.id.tvAutoRotate).setPadding(paddingLeftForRest, paddingTopForRest, paddingRightForRest, paddingDownForRest);
		
		// From SDK 8 the lock pattern tile shows a changing value as text, like the brightness and
		// screen timeout tiles, so it takes their padding.
		if (Integer.parseInt(androidVersionSdk) >= 8) {
			findViewById(R.id.tvLockPattern).setPadding(paddingLeftForBr, paddingTopForBr, paddingRightForBr, paddingDownForBr);
		}
		else
		{
			findViewById(R.id.tvLockPattern).setPadding(paddingLeftForRest, paddingTopForRest, paddingRightForRest, paddingDownForRest);
		}

		findViewById(R.id.tvScreenTimeout).setPadding(paddingLeftForBr, paddingTopForBr, paddingRightForBr, paddingDownForBr);
		
		findViewById(R.id.tvRingerMode).setPadding(paddingLeftForRest, paddingTopForRest, paddingRightForRest, paddingDownForRest);
		findViewById(R.id.tvBrightness).setPadding(paddingLeftForBr, paddingTopForBr, paddingRightForBr, paddingDownForBr);
		
		findViewById(R.id.btnFlashlight).setPadding(paddingLeftForBtn, paddingTopForBtn, paddingRightForBtn, paddingDownForBtn);
		findViewById(R.id.btnAbout).setPadding(paddingLeftForBtn, paddingTopForBtn, paddingRightForBtn, paddingDownForBtn);
		findViewById(R.id.btnClose).setPadding(paddingLeftForBtn, paddingTopForBtn, paddingRightForBtn, paddingDownForBtn);
		findViewById(R.id.btnPreferences).setPadding(paddingLeftForBtn, paddingTopForBtn, paddingRightForBtn, paddingDownForBtn);

		// Each registration and resume here has its undo in onPause. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so both lists must stay
		// in step, including the SDK check that picks the Bluetooth receiver.
		registerReceiver(mBatteryInfoReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		IntentFilter intentFilterForMemory = new IntentFilter(Intent.ACTION_MEDIA_REMOVED);
		intentFilterForMemory.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilterForMemory.addAction(Intent.ACTION_MEDIA_MOUNTED);
		intentFilterForMemory.addAction(Intent.ACTION_MEDIA_SHARED);
		intentFilterForMemory.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		intentFilterForMemory.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentFilterForMemory.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Media broadcasts carry a file URI as their data, and a filter with no data scheme does
		// not match intents that have data, so this scheme is what lets these actions arrive.
		intentFilterForMemory.addDataScheme("file");

		registerReceiver(mMemoryInfoReceiver, intentFilterForMemory);

		// The storage labels are filled here once, because the memory receiver fires only on media
		// events.
		updateMemorySize();
		telephonyManager.listen(airplaneModeDevice.mPhoneStateListener,
				PhoneStateListener.LISTEN_SERVICE_STATE);
		ringerManager.resume();
		wifiDevice.resume();
		if (Integer.parseInt(androidVersionSdk) > 4) {
			registerReceiver(mBluetoothReceiver, new IntentFilter(
					BluetoothDevice2.ACTION_STATE_CHANGED));
		} else
			bluetoothDevice.resume();

		// Runs last, after the listeners are live, so the tiles show the current state even if no
		// change event ever arrives.
		refreshSettingsState();

	}
	
	/**
	 * Starts one worker thread per setting; each reads its state off the UI thread and posts the
	 * drawing through handlerSubThread. The threads finish in no fixed order. The airplane thread
	 * also redraws WiFi and Bluetooth, and the separate WiFi and Bluetooth threads redraw them
	 * only when airplane mode is off, so neither can overwrite the disabled look.
	 */
	private void refreshSettingsState() {
		// The ringer icon is read on its own worker thread inside getRingerMode.
		getRingerMode();
		new Thread(new Runnable() {
			public void run() {
				final boolean airplaneModeStatus = airplaneModeDevice
						.isEnabled();
				handlerSubThread.post(new Runnable() {
					public void run() {
						((TextView) findViewById(R.id.tvAirplane))
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										airplaneModeStatus ? appHelper
												.getIconOn(R.drawable.airplaneicon)
												: appHelper
														.getIconOff(R.drawable.airplaneicon),
										null, null);
						((TextView) findViewById(R.id.tvAirplane))
								.setEnabled(true);
						((TextView) findViewById(R.id.tvAirplane))
								.setTextColor(getResources().getColor(
										R.color.white));
						// This branch mirrors the one in the phone state listener, so a resume and
						// a service state change draw the three tiles the same way.
						if (airplaneModeStatus) {
								((TextView) findViewById(R.id.tvWiFi))
										.setCompoundDrawablesWithIntrinsicBounds(
												null,
												appHelper
														.getIconDisabled(R.drawable.wifiicon),
												null, null);
								((TextView) findViewById(R.id.tvWiFi))
										.setEnabled(false);
								((TextView) findViewById(R.id.tvWiFi))
										.setTextColor(getResources().getColor(
												R.color.transparentwhite));

							((TextView) findViewById(R.id.tvBluetooth))
									.setCompoundDrawablesWithIntrinsicBounds(
											null,
											appHelper
													.getIconDisabled(R.drawable.bluetoothicon),
											null, null);
							((TextView) findViewById(R.id.tvBluetooth))
									.setEnabled(false);
							((TextView) findViewById(R.id.tvBluetooth))
									.setTextColor(getResources().getColor(
											R.color.transparentwhite));
						}
						else
						{
							boolean wifiStatus = wifiDevice.isEnabled();
							((TextView) findViewById(R.id.tvWiFi))
									.setCompoundDrawablesWithIntrinsicBounds(
											null,
											wifiStatus ? appHelper
													.getIconOn(R.drawable.wifiicon)
													: appHelper
															.getIconOff(R.drawable.wifiicon),
											null, null);
							((TextView) findViewById(R.id.tvWiFi))
									.setEnabled(true);
							((TextView) findViewById(R.id.tvWiFi))
									.setTextColor(getResources().getColor(
											R.color.white));
							
							boolean bluetoothStatus;
							if (Integer.parseInt(androidVersionSdk) > 4)
								bluetoothStatus = bluetoothDevice2
										.isEnabled();
							else
								bluetoothStatus = bluetoothDevice
										.isEnabled();

							((TextView) findViewById(R.id.tvBluetooth))
									.setCompoundDrawablesWithIntrinsicBounds(
											null,
											bluetoothStatus ? appHelper
													.getIconOn(R.drawable.bluetoothicon)
													: appHelper
															.getIconOff(R.drawable.bluetoothicon),
											null, null);
							((TextView) findViewById(R.id.tvBluetooth))
									.setEnabled(true);
							((TextView) findViewById(R.id.tvBluetooth))
									.setTextColor(getResources().getColor(
											R.color.white));
							
						}
					}
				});
			}
		}).start();		
		
		new Thread(new Runnable() {
			public void run() {
				// With airplane mode on, the thread above draws this tile disabled.
				if (airplaneModeDevice.isEnabled())
					return;
				// Read on the worker, unlike the airplane thread above, which reads WiFi on the UI
				// thread.
				final boolean wifiStatus = wifiDevice
						.isEnabled();
				handlerSubThread.post(new Runnable() {
					public void run() {
						((TextView) findViewById(R.id.tvWiFi))
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										wifiStatus ? appHelper
												.getIconOn(R.drawable.wifiicon)
												: appHelper
														.getIconOff(R.drawable.wifiicon),
										null, null);
						((TextView) findViewById(R.id.tvWiFi))
								.setEnabled(true);
						((TextView) findViewById(R.id.tvWiFi))
								.setTextColor(getResources().getColor(
										R.color.white));
					}
				});
			}
		}).start();
		
		new Thread(new Runnable() {
			public void run() {
				// Same airplane guard as the WiFi thread above.
				if (airplaneModeDevice.isEnabled())
					return;
				// Picks the Bluetooth helper for the SDK, matching what createDevices built.
				final boolean bluetoothStatus = Integer
						.parseInt(androidVersionSdk) > 4 ? bluetoothDevice2
						.isEnabled() : bluetoothDevice
						.isEnabled();
				handlerSubThread.post(new Runnable() {
					public void run() {
						((TextView) findViewById(R.id.tvBluetooth))
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										bluetoothStatus ? appHelper
												.getIconOn(R.drawable.bluetoothicon)
												: appHelper
														.getIconOff(R.drawable.bluetoothicon),
										null, null);
						((TextView) findViewById(R.id.tvBluetooth))
								.setEnabled(true);
						((TextView) findViewById(R.id.tvBluetooth))
								.setTextColor(getResources().getColor(
										R.color.white));
					}
				});
			}
		}).start();
		
		new Thread(new Runnable() {
			public void run() {
				// Skipped without GPS, leaving the disabled look from isShowTitles.
				if(locationDevice.isExistGPS())
				{
					final boolean gpsStatus = locationDevice.getStatus(LocationDevice.providerGPS);
					handlerSubThread.post(new Runnable() {
						public void run() {
							((TextView) findViewById(R.id.tvGps))
									.setCompoundDrawablesWithIntrinsicBounds(
											null, 
											gpsStatus ? appHelper
													.getIconOn(R.drawable.gpsicon)
													: appHelper
															.getIconOff(R.drawable.gpsicon),
											null, null);
						}
					});
				}				
			}
		}).start();
		
		new Thread(new Runnable() {
			public void run() {
				// Skipped without a network provider, for the same reason as GPS.
				if(locationDevice.isExistNetwork()) {
					final boolean cellLocationStatus = locationDevice.getStatus(LocationDevice.providerNETWORK);
					handlerSubThread.post(new Runnable() {
						public void run() {
							((TextView) findViewById(R.id.tvCellLocation))
									.setCompoundDrawablesWithIntrinsicBounds(
											null, 
											cellLocationStatus ? appHelper
													.getIconOn(R.drawable.wirelessicon)
													: appHelper
															.getIconOff(R.drawable.wirelessicon),
											null, null);
						}
					});
				}				
			}
		}).start();

		new Thread(new Runnable() {
			public void run() {
				// Sync state: SDK 4 and up read autoSyncDevice, SDK 3 reads the listen-for-tickles
				// flag, and lower levels report false.
				final boolean autoSyncStatus = Integer
						.parseInt(androidVersionSdk) >= 4 ? autoSyncDevice
						.getState() : (Integer.parseInt(androidVersionSdk) == 3 ? autoSyncDeviceCupcake
						.getListenForNetworkTickles() : false);
				final boolean backgroundDataStatus = connManager
						.getBackgroundDataSetting();
				handlerSubThread.post(new Runnable() {
					public void run() {
						// With background data off the tile shows the disabled icon, a disabled
						// background variant for the UI style and greyed text; it stays clickable,
						// but the click handler does nothing in this case. With background data on
						// it gets the on or off icon and the normal background for the style.
						if (!backgroundDataStatus) {
							((TextView) findViewById(R.id.tvAutoSync))
									.setCompoundDrawablesWithIntrinsicBounds(
											null, appHelper
													.getIconDisabled(R.drawable.autosync),
											null, null);
							SharedPreferences settings = PreferenceManager
									.getDefaultSharedPreferences(MySettings.this);
							if (settings.getString(
									MySettingsPreferences.UI_STYLE,
									getString(R.string.default_ui_type_value))
									.equals(getString(R.string.default_ui_type_value)))
								((TextView)findViewById(R.id.tvAutoSync)).
										setBackgroundResource(R.drawable.btn_backgroundplusdisabled);
							else
								((TextView)findViewById(R.id.tvAutoSync)).
										setBackgroundResource(R.drawable.btn_backgroundplusdisabled_green);

							((TextView) findViewById(R.id.tvAutoSync))
									.setTextColor(getResources().getColor(
											R.color.transparentwhite));

						} 
						else
						{
							((TextView) findViewById(R.id.tvAutoSync))
									.setCompoundDrawablesWithIntrinsicBounds(
											null, autoSyncStatus ? appHelper
													.getIconOn(R.drawable.autosync)
													: appHelper
															.getIconOff(R.drawable.autosync), 
											null, null);
							SharedPreferences settings = PreferenceManager
									.getDefaultSharedPreferences(MySettings.this);
							if (settings.getString(
									MySettingsPreferences.UI_STYLE,
									getString(R.string.default_ui_type_value))
									.equals(getString(R.string.default_ui_type_value)))
								((TextView)findViewById(R.id.tvAutoSync)).setBackgroundResource(R.drawable.btn_background_blue);
							else
								((TextView)findViewById(R.id.tvAutoSync)).setBackgroundResource(R.drawable.btn_background);

							((TextView) findViewById(R.id.tvAutoSync))
									.setTextColor(getResources().getColor(
											R.color.white));

						}
					}
				});
			}
		}).start();

		new Thread(new Runnable() {
			public void run() {
				// Rotation is read off the UI thread; the click handler reads it on the UI thread
				// instead.
				final boolean autoRotateStatus = autoRotateDevice
						.getState();
				handlerSubThread.post(new Runnable() {
					public void run() {
						((TextView) findViewById(R.id.tvAutoRotate))
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										autoRotateStatus ? appHelper
												.getIconOn(R.drawable.autorotate)
												: appHelper
														.getIconOff(R.drawable.autorotate), 
												null, null);
					}
				});
			}
		}).start();

		new Thread(new Runnable() {
			public void run() {
				// The label is read right after getState on the same thread, the same order the
				// click handler uses.
				final boolean lockPatternStatus = lockPatternDevice.getState();
				final String lockPatternText = lockPatternDevice.currentState;
				handlerSubThread.post(new Runnable() {
					public void run() {
						// The label is replaced only from SDK 8, matching isShowTitles, which sets
						// the fixed title below 8.
						if(Integer.parseInt(androidVersionSdk)>=8)
							((TextView)findViewById(R.id.tvLockPattern)).setText(lockPatternText);
						((TextView)findViewById(R.id.tvLockPattern)).
								setCompoundDrawablesWithIntrinsicBounds(null,
								lockPatternStatus? appHelper.getIconOn(R.drawable.lockpattern) : appHelper.getIconOff(R.drawable.lockpattern), 
										 null, null);
						
					}
				});
			}
		}).start();
		
		new Thread(new Runnable() {
			public void run() {
				// The timeout arrives as display text and is set on the tile unchanged.
				final String timeout = screenTimeoutDevice.getValue();
				handlerSubThread.post(new Runnable() {
					public void run() {
						((TextView)findViewById(R.id.tvScreenTimeout)).setText(timeout);
					}
				});
			}
		}).start();


		
		// getBrightnessModeAndLevel reads on the calling thread and posts the drawing itself, so it
		// can be called from here or from the main thread.
		new Thread(new Runnable() {
			public void run() {
				getBrightnessModeAndLevel();
			}
		}).start();
	}
	
	/**
	 * Undoes in reverse kind what onResume set up: receivers, the phone listener with LISTEN_NONE,
	 * the ringer and WiFi helpers, and the Bluetooth receiver or helper for the SDK.
	 */
	@Override
	public void onPause() {
		super.onPause();

		unregisterReceiver(mBatteryInfoReceiver);
		unregisterReceiver(mMemoryInfoReceiver);
		telephonyManager.listen(airplaneModeDevice.mPhoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		ringerManager.pause();
		wifiDevice.pause();
		if (Integer.parseInt(androidVersionSdk) > 4)
			unregisterReceiver(mBluetoothReceiver);
		else
			bluetoothDevice.pause();

	}
	
	/**
	 * Fills both storage labels from MemoryHelper's static getters; called from onResume and on
	 * each media event.
	 */
	private void updateMemorySize()
	{
		((TextView)findViewById(R.id.tvFlashCard)).setText(MemoryHelper.getFlashcardMemorySize());

		((TextView)findViewById(R.id.tvInternalMemory)).setText(MemoryHelper.getInternalMemorySize());
	}
	
    /**
     * Taps go to settingsClickListeners and long presses to settingsLongClickListeners. Bluetooth,
     * WiFi, auto sync, lock pattern and ringer get long presses; brightness gets one only with a
     * light sensor, so the auto-brightness toggle cannot be reached without one.
     */
    private void setButtonsActions()
    {
        findViewById(R.id.llBatteryInfo).setOnClickListener(settingsClickListeners);
                   
    	findViewById(R.id.tv2g3g).setOnClickListener(settingsClickListeners);
    	findViewById(R.id.tvGps).setOnClickListener(settingsClickListeners);
    	findViewById(R.id.tvCellLocation).setOnClickListener(settingsClickListeners);
    	findViewById(R.id.tvAirplane).setOnClickListener(settingsClickListeners);
    	
    	findViewById(R.id.tvBluetooth).setOnClickListener(settingsClickListeners);
    	findViewById(R.id.tvBluetooth).setOnLongClickListener(settingsLongClickListeners);
        findViewById(R.id.tvWiFi).setOnClickListener(settingsClickListeners);
        findViewById(R.id.tvWiFi).setOnLongClickListener(settingsLongClickListeners);
    	
        findViewById(R.id.tvAutoSync).setOnClickListener(settingsClickListeners);
        findViewById(R.id.tvAutoSync).setOnLongClickListener(settingsLongClickListeners);
    	findViewById(R.id.tvAutoRotate).setOnClickListener(settingsClickListeners);
    	findViewById(R.id.tvLockPattern).setOnClickListener(settingsClickListeners);
    	findViewById(R.id.tvLockPattern).setOnLongClickListener(settingsLongClickListeners);
    	
    	findViewById(R.id.tvScreenTimeout).setOnClickListener(settingsClickListeners);
    	findViewById(R.id.tvRingerMode).setOnClickListener(settingsClickListeners);
        findViewById(R.id.tvRingerMode).setOnLongClickListener(settingsLongClickListeners);
        
        findViewById(R.id.tvBrightness).setOnClickListener(settingsClickListeners);
        if(lightSensor)
        findViewById(R.id.tvBrightness).setOnLongClickListener(settingsLongClickListeners);
    	
        findViewById(R.id.btnFlashlight).setOnClickListener(settingsClickListeners);
        findViewById(R.id.btnAbout).setOnClickListener(settingsClickListeners);
        findViewById(R.id.btnClose).setOnClickListener(settingsClickListeners);
        findViewById(R.id.btnPreferences).setOnClickListener(settingsClickListeners);

    }

	/**
	 * Long presses open fuller settings screens. Returning true consumes the event for the handled
	 * ids; false for any other id leaves the long press unconsumed.
	 */
	View.OnLongClickListener settingsLongClickListeners = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			boolean fReturn = true;
			switch (v.getId()) {
			case R.id.tvAutoSync:
				Intent autoSyncSettingsIntent = new Intent( "android.settings.SYNC_SETTINGS" );
				startActivity( autoSyncSettingsIntent );
				break;
			case R.id.tvBrightness:
				
				// Flips the auto flag, notifies observers of the settings URI this device uses
				// (SCREEN_BRIGHTNESS on X10, SCREEN_BRIGHTNESS_MODE elsewhere), redraws the tile
				// and reads the flag back. On X10 BrightnessActivity always opens with the new
				// flag; elsewhere it opens only when auto is now off, passed true. Example: auto
				// on, not X10, so it turns off and the activity opens.
				boolean autoBrightness = brightnessDevice.isAutoBrightnessEnabled();
				brightnessDevice.setAutoBrightnessFlag(!autoBrightness);
				if (BrightnessDevice.isX10phone) {
						Uri brightnessUri = android.provider.Settings.System.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS);
						getContentResolver().notifyChange(brightnessUri, null);
				} else {
						Uri brightnessModeUri = android.provider.Settings.System.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
						getContentResolver().notifyChange(brightnessModeUri, null);
				}
				// Called on the UI thread here; getBrightnessModeAndLevel still posts its drawing,
				// so the tile changes after this handler returns.
				getBrightnessModeAndLevel();
				
				autoBrightness = brightnessDevice.isAutoBrightnessEnabled();				
				if(BrightnessDevice.isX10phone) {
					Intent intent = new Intent(MySettings.this,BrightnessActivity.class);
					intent.putExtra(BrightnessActivity.BRIGHTNESS_UPDATE,autoBrightness);
					startActivity(intent);
				}
				else {
					if(!autoBrightness)
					{
						Intent intent = new Intent(MySettings.this,BrightnessActivity.class);
						intent.putExtra(BrightnessActivity.BRIGHTNESS_UPDATE,true);
						startActivity(intent);
					}
				}
				
				break;
			case R.id.tvBluetooth:
				// Opens the Bluetooth settings screen by explicit component inside the system
				// settings package.
				Intent bluetoothIntent = new Intent(Intent.ACTION_MAIN);
				bluetoothIntent.setClassName("com.android.settings",
						"com.android.settings.bluetooth.BluetoothSettings");
				startActivity(bluetoothIntent);
				break;
			case R.id.tvWiFi:
				Intent wifiIntent = new Intent( android.provider.Settings.ACTION_WIFI_SETTINGS );
				startActivity( wifiIntent );

						break;
					case R.id.tvRingerMode:
						// The ringer long press opens the volume screen, while a tap opens the
						// ringer mode chooser.
						Intent volumeControlIntent = new Intent(MySettings.this,VolumeControlActivity.class);
						startActivity(volumeControlIntent);
						break;
			case R.id.tvLockPattern:
				Intent lockPatternIntent = new Intent( "android.settings.SECURITY_SETTINGS");
						startActivity( lockPatternIntent );
						break;
					default:
						fReturn = false;
			}
			return fReturn;
		}
	};

    /**
     * Taps either switch a setting directly or open a settings screen; the four menu bar buttons
     * also toggle the bar first.
     */
    View.OnClickListener settingsClickListeners = new View.OnClickListener() {  
        @Override  
        public void onClick(View v) {
        	switch (v.getId()) {
                // This tries the power-usage screen first, then the older battery info screen, and
                // shows a toast when neither starts.
                case R.id.llBatteryInfo:
                	// startActivity throws ActivityNotFoundException when the named component is
                	// absent, which is what moves the handler to the next screen or the toast.
                	try {
	        			Intent intent = new Intent();
	        			intent.setClassName("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummary");
	        			startActivity(intent);        
        			} catch (Exception e) {
        				try {
    						Intent intent = new Intent();
    						intent.setClassName("com.android.settings", "com.android.settings.BatteryInfo");
    						startActivity(intent);        				
        				} catch (Exception ee) {
        					Toast toastNotification = Toast.makeText(MySettings.this, R.string.featurenotsupported, Toast.LENGTH_SHORT);
        					toastNotification.setGravity(Gravity.CENTER, 0, 0);
        					toastNotification.show();   
        				}
        			}
    				break;
                case R.id.tvRingerMode:
                	// Passes the three current ringer flags so the chooser starts from the present
                	// mode.
                	Intent ringerModeActivity = new Intent(MySettings.this, RingerModeActivity.class);
                	ringerModeActivity.putExtra(RingerManager.IS_SILENT, ringerManager.isSilent());
                	ringerModeActivity.putExtra(RingerManager.IS_VIBRATE, ringerManager.isVibrate());
                	ringerModeActivity.putExtra(RingerManager.IS_VIBRATE_NO_MUSIC, ringerManager.isVibrateNoMusic());
                	startActivity(ringerModeActivity);
                	break;
                case R.id.tvBrightness:
                	// Without a light sensor auto is taken as off, so the brightness screen always
                	// opens; with one, the tap does nothing while auto-brightness is on.
                	boolean autoBrightness = false;
                	if(lightSensor)
                		autoBrightness = brightnessDevice.isAutoBrightnessEnabled();
                	if(!autoBrightness)
                	{
                		Intent brightnessActivity = new Intent(MySettings.this, BrightnessActivity.class);
                		startActivity(brightnessActivity);
                	}
                	break;
    			case R.id.tvAutoRotate:
    				// Switches rotation, reads it back and redraws on the UI thread without a
    				// worker.
    				autoRotateDevice.changeState();
    				final boolean autoRotateStatus = autoRotateDevice
    						.getState();
    				((TextView) findViewById(R.id.tvAutoRotate))
    						.setCompoundDrawablesWithIntrinsicBounds(
    								null,
    								autoRotateStatus ? appHelper
    										.getIconOn(R.drawable.autorotate)
    										: appHelper
    												.getIconOff(R.drawable.autorotate), 
    										null, null);
    				break;
    			case R.id.tvAutoSync:
    				// Runs on a worker. With background data off nothing happens. Otherwise it
    				// flips the flag on the SDK's helper, starts sync for enabled providers when
    				// turning on or cancels when turning off, broadcasts the sync status change,
    				// reads the state back and posts the icon. Below SDK 3 no helper exists, so
    				// only the broadcast is sent and the icon shows off.
    				new Thread(new Runnable() {
						public void run() {

							boolean backgroundDataStatus = connManager.getBackgroundDataSetting();
							if(backgroundDataStatus)
							{
								boolean autoSyncStatus = false;
								if (Integer.parseInt(androidVersionSdk) >= 4) 
								{
									boolean oldstate = autoSyncDevice.getState();
									autoSyncDevice.setState(!oldstate);
									if(!oldstate)
										autoSyncDevice.startSyncForEnabledProviders();
									else
										autoSyncDevice.cancelSyncForEnabledProviders();
								}
								else if (Integer.parseInt(androidVersionSdk) == 3) 
								{
									boolean oldstate = autoSyncDeviceCupcake.getListenForNetworkTickles();
									autoSyncDeviceCupcake.setListenForNetworkTickles(!oldstate);
									if(!oldstate)
										autoSyncDeviceCupcake.startSyncForEnabledProviders();
									else
										autoSyncDeviceCupcake.cancelSyncForEnabledProviders();
								}
								// Sent after the flag changes, so receivers of the broadcast see
								// the new state.
								Intent intent = new Intent();
								intent.setAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
									sendBroadcast(intent);

								if (Integer.parseInt(androidVersionSdk) >= 4) 
									autoSyncStatus = autoSyncDevice.getState();
								else
								{
									if (Integer.parseInt(androidVersionSdk) == 3)
										autoSyncStatus = autoSyncDeviceCupcake.getListenForNetworkTickles();
								}								
								
								final boolean autoSyncStatusFinal = autoSyncStatus;

								handlerSubThread.post(new Runnable() {
									public void run() {
										((TextView) findViewById(R.id.tvAutoSync))
												.setCompoundDrawablesWithIntrinsicBounds(
														null, autoSyncStatusFinal ? appHelper
																.getIconOn(R.drawable.autosync)
																: appHelper
																		.getIconOff(R.drawable.autosync), 
														null, null);
									}
								});
								
							}							
						}
					}).start();
    				
    				break;
                case R.id.tvWiFi:
        				// WiFi and Bluetooth taps only switch the radio; their icons follow from
        				// the WiFi listener and the Bluetooth listener or receiver as the radio
        				// changes state.
        				if (wifiDevice.isEnabled()) {
							wifiDevice.disable();
						} else {
							wifiDevice.enable();
						}
                	break;
                case R.id.tvBluetooth:
                	if (Integer.parseInt(androidVersionSdk) > 4) {
                		if (bluetoothDevice2.isEnabled())
                			bluetoothDevice2.disable();
                		else
                			bluetoothDevice2.enable();
                	} else {
                		if (bluetoothDevice.isEnabled())
                			bluetoothDevice.disable();
                		else
                			bluetoothDevice.enable();
                	}
                	break;
                case R.id.tvGps:
                	// The GPS and cell location tiles open the same location source settings
                	// screen.
                	Intent gpsSettingsIntent = new Intent( "android.settings.LOCATION_SOURCE_SETTINGS" );
                    startActivity(gpsSettingsIntent);
                	break;
                case R.id.tvCellLocation:
                	Intent cellLocationSettingsIntent = new Intent( "android.settings.LOCATION_SOURCE_SETTINGS" );
                    startActivity(cellLocationSettingsIntent);
                	break;
                case R.id.tvLockPattern:
                	// Switches the lock pattern, then redraws on the UI thread; from SDK 8 the
                	// text follows currentState as in refreshSettingsState.
                	lockPatternDevice.changeState();
					final boolean lockPatternStatus = lockPatternDevice.getState();
					if(Integer.parseInt(androidVersionSdk)>=8)
						((TextView)findViewById(R.id.tvLockPattern)).setText(lockPatternDevice.currentState);
					((TextView)findViewById(R.id.tvLockPattern)).setCompoundDrawablesWithIntrinsicBounds(null,
							lockPatternStatus? appHelper.getIconOn(R.drawable.lockpattern) : appHelper.getIconOff(R.drawable.lockpattern), 
									 null, null);
					
                	break;
                case R.id.tvScreenTimeout:
                	// The dialog preselects the index from getValueInArray; the chosen index goes
                	// to setValue, the dialog closes and the label is set from getValue.
                	new AlertDialog.Builder(MySettings.this)
                			.setTitle(R.string.screentimeouttitle)
                			.setSingleChoiceItems(R.array.screentimeouts, screenTimeoutDevice.getValueInArray(),
                					new DialogInterface.OnClickListener() {
                				public void onClick(DialogInterface dialog, int whichButton) {
                					screenTimeoutDevice.setValue(whichButton);
                					dialog.dismiss();
                					((TextView)findViewById(R.id.tvScreenTimeout)).setText(screenTimeoutDevice.getValue());
                				}
                			}).show();
                	break;
                // The tile is disabled before switching so it cannot be tapped mid-change; the
                // phone state listener enables it again once the service state reaches POWER_OFF
                // or IN_SERVICE.
                case R.id.tvAirplane:
                	
                	((TextView)findViewById(R.id.tvAirplane)).setCompoundDrawablesWithIntrinsicBounds(null, appHelper.getIconDisabled(R.drawable.airplaneicon), null, null);
					((TextView)findViewById(R.id.tvAirplane)).setEnabled(false);
					((TextView)findViewById(R.id.tvAirplane)).setTextColor(getResources().getColor(R.color.transparentwhite));
					
                	if(airplaneModeDevice.isEnabled())
                		airplaneModeDevice.setEnabled(false);
                	else
                		airplaneModeDevice.setEnabled(true);
                	break;
                case R.id.tv2g3g:
                	// Tries the phone settings component, then the data roaming settings action,
                	// then shows the not-supported toast.
                	try {
                	Intent intent = new Intent( Intent.ACTION_MAIN );
                	intent.setClassName("com.android.phone", "com.android.phone.Settings");
                	startActivity(intent);
                	}
                	catch(Exception ex)
                	{
                		try {
                			Intent intent = new Intent( android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS );
                		    startActivity(intent);
                		}
                		catch(Exception e)
                		{
                			Toast toastNotification = Toast.makeText(MySettings.this, R.string.featurenotsupported, Toast.LENGTH_SHORT);
                			toastNotification.setGravity(Gravity.CENTER, 0, 0);
                			toastNotification.show();
                		}
                	}
                	break;
                case R.id.btnFlashlight:
                	// showMenubar toggles the bar, so a tap made while it shows hides it before
                	// the action runs.
                	showMenubar();
                	try {
                		// getLaunchIntentForPackage returns null when the package is not
                		// installed; then, and on any exception, the app's own FlashlightActivity
                		// opens.
                		Intent intent = getPackageManager().getLaunchIntentForPackage("com.htc.flashlight");
	                    if (intent != null) {
	                    // We found the activity now start the activity
	                    	startActivity(intent);
	                    }
	                    else {
	                    	Intent flashlightActivityIntent = new Intent(MySettings.this, FlashlightActivity.class);
		                	startActivity(flashlightActivityIntent);
	                    }
                	} catch (Exception e) {
                    	Intent flashlightActivityIntent = new Intent(MySettings.this, FlashlightActivity.class);
	                	startActivity(flashlightActivityIntent);
                	
	                }
                	
                	break;
                case R.id.btnPreferences:
    				showMenubar();
    				Intent intentPreferences = new Intent(MySettings.this,MySettingsPreferences.class);
    				// The request code is the one onActivityResult checks before reapplying
    				// titles.
    				startActivityForResult(intentPreferences, MySettingsPreferences.MYSETTING_PREFERENCES_REQUEST);
    				break;
    			case R.id.btnAbout:
    				showMenubar();
    				Intent intentAboutActivity = new Intent(MySettings.this,About.class);
    				startActivity(intentAboutActivity);
    				break;
    			case R.id.btnClose:		
    				showMenubar();
    				// showMenubar runs first, so when the bar was showing the static flag is
    				// cleared before finishing and the next instance starts with the bar hidden.
    				finish();
    				break;
    			default:
    				break;
        	}
        }  
      };  
      
	/**
	 * Registered only above SDK 4. With airplane mode on the tile is disabled; TURNING_ON and
	 * TURNING_OFF disable it mid-switch; ON and OFF enable it with the state icon. A missing
	 * EXTRA_STATE reads as -1, which matches no case and leaves the tile unchanged.
	 */
	private final BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice2.ACTION_STATE_CHANGED.equals(action)) {

				if (airplaneModeDevice.isEnabled()) {
					((TextView) findViewById(R.id.tvBluetooth))
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									appHelper
											.getIconDisabled(R.drawable.bluetoothicon),
									null, null);
					((TextView) findViewById(R.id.tvBluetooth))
							.setEnabled(false);
					((TextView) findViewById(R.id.tvBluetooth))
							.setTextColor(getResources().getColor(
									R.color.transparentwhite));
				} else {
					int state = intent.getIntExtra(
							BluetoothDevice2.EXTRA_STATE, -1);
					switch (state) {
					case BluetoothAdapter.STATE_TURNING_ON:
					case BluetoothAdapter.STATE_TURNING_OFF:
						((TextView) findViewById(R.id.tvBluetooth))
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										appHelper
												.getIconDisabled(R.drawable.bluetoothicon),
										null, null);
						((TextView) findViewById(R.id.tvBluetooth))
								.setEnabled(false);
						((TextView) findViewById(R.id.tvBluetooth))
								.setTextColor(getResources().getColor(
										R.color.transparentwhite));
						break;
					case BluetoothAdapter.STATE_ON:
					case BluetoothAdapter.STATE_OFF:
						boolean bluetoothStatus;
						if (Integer.parseInt(androidVersionSdk) > 4)
							bluetoothStatus = bluetoothDevice2.isEnabled();
						else
							bluetoothStatus = bluetoothDevice.isEnabled();
						((TextView) findViewById(R.id.tvBluetooth))
								.setCompoundDrawablesWithIntrinsicBounds(
										null,
										bluetoothStatus ? appHelper
												.getIconOn(R.drawable.bluetoothicon)
												: appHelper
														.getIconOff(R.drawable.bluetoothicon),
										null, null);
						((TextView) findViewById(R.id.tvBluetooth))
								.setEnabled(true);
						((TextView) findViewById(R.id.tvBluetooth))
								.setTextColor(getResources().getColor(
										R.color.white));
						break;
					}
				}
			}
		}
	};
	
	/**
	 * Percent is level times 100 divided by scale in integer math, with defaults 0 and 100.
	 * Example: level 150, scale 200 gives 75, so battery80; level 37, scale 100 gives 37, so
	 * battery40. Bands are 0–5, 6–20, 21–40, 41–60, 61–95 and 96–100; a value outside 0–100 keeps
	 * the old image but still sets the text.
	 */
	private BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				final int level = intent
						.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent
						.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				final int percents = (level * 100 / scale);
				if (percents >= 0 && percents <= 5) 
					ivBattery.setImageResource(R.drawable.battery0);
				else if( percents > 5 && percents <= 20)
					ivBattery.setImageResource(R.drawable.battery20);
				else if( percents > 20 && percents <= 40)
					ivBattery.setImageResource(R.drawable.battery40);
				else if( percents > 40 && percents <= 60)
					ivBattery.setImageResource(R.drawable.battery60);		
				else if( percents > 60 && percents <= 95)
					ivBattery.setImageResource(R.drawable.battery80);
				else if( percents > 95 && percents <= 100)
					ivBattery.setImageResource(R.drawable.battery100);

				((TextView)findViewById(R.id.tvBatteryLevel)).setText(String.valueOf(percents) + "%");
			}
		}
	};
	
	/**
	 * Any of the media actions in the filter refreshes both storage labels.
	 */
	private BroadcastReceiver mMemoryInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateMemorySize();
		}
	};
	
    /**
     * Menu toggles the bar and consumes the key. Back closes the bar when it is showing and
     * consumes the key; otherwise, and for every other key, the default handling runs and its
     * result is returned.
     */
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
		boolean retValue = true;
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			showMenubar();
		}
		else if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(menuBarVisible)
				showMenubar();
			else
				retValue = super.onKeyDown(keyCode, ev);
		}
		else
			retValue = super.onKeyDown(keyCode  , ev);
		
		return retValue;
	}

	/**
	 * Each call flips the bar and the static flag. Showing sets VISIBLE before starting menu_up so
	 * the animated view is visible; hiding starts menu_down and then sets GONE.
	 */
	private void showMenubar()
	{
		if(menuBarVisible)
		{
			llMainMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_down));
			llMainMenu.setVisibility(View.GONE);
			menuBarVisible = false;
		}
		else
		{
			llMainMenu.setVisibility(View.VISIBLE);
			llMainMenu.startAnimation(AnimationUtils.loadAnimation(this, R.anim.menu_up));
			
    		menuBarVisible = true;
		}
	}
	/**
	 * Reads the auto flag, only when a light sensor exists, and the level text on the calling
	 * thread, then posts the drawing: auto gives the on icon with the brightness_auto text,
	 * otherwise the off icon with the level text.
	 */
	private void getBrightnessModeAndLevel() {
		boolean autoBrightness = false;
		if(lightSensor)
			autoBrightness = brightnessDevice.isAutoBrightnessEnabled();
		final boolean autoBrightnessFinal = autoBrightness;		
		final String brightnesslevel = brightnessDevice.getValue();
		
		handlerSubThread.post(new Runnable() {
			public void run() {
				if(autoBrightnessFinal)
				{
					((TextView)findViewById(R.id.tvBrightness)).
							setCompoundDrawablesWithIntrinsicBounds(null, appHelper.getIconOn(R.drawable.brightnessicon), null, null);
					((TextView)findViewById(R.id.tvBrightness)).setText(R.string.brightness_auto);
				}
				else
				{
					((TextView)findViewById(R.id.tvBrightness)).
							setCompoundDrawablesWithIntrinsicBounds(null, appHelper.getIconOff(R.drawable.brightnessicon), null, null);
					((TextView)findViewById(R.id.tvBrightness)).setText(brightnesslevel);
				}
			}
		});
		
	}
}
