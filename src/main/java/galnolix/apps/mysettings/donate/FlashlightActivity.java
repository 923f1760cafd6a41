package galnolix.apps.mysettings.donate;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

/** 
 * Flash Light with full display brightness.
 */
public class FlashlightActivity extends Activity {
	
	/** Window brightness values: -1.0f uses the system setting, 1.0f is full brightness */
	private static final float NOT_FLASHLIGHT = -1.0f;
	private static final float FLASHLIGHT = 1.0f;
	/**
	 * X10 models use 0.99 rather than 1.0.
	 */
	private static final float FLASHLIGHT_X10 = 0.99f;

	private PowerManager.WakeLock mWakeLock;
	private boolean mWakeLockEnabled = false;
	
	private boolean isX10phone = false;


     
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flashlight);

		isX10phone = Build.MODEL.toLowerCase().contains("x10");
		
		// keeps the screen on while the activity is resumed
		this.mWakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(
	                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK // keep screen on
						| PowerManager.ACQUIRE_CAUSES_WAKEUP // turn the screen on when acquired
						| PowerManager.ON_AFTER_RELEASE,
	                    "MySettings: Flashlight");	
	}	
	
	@Override
    protected void onPause() {
		super.onPause();
		
        wakeUnlock();
	}	

    @Override
	protected void onResume() {
		super.onResume();
		
    	wakeLock(); 
    }
				
	private void wakeLock() {
        // The flag makes acquire and release happen once each, pairing onResume with onPause.
        if (!mWakeLockEnabled) {
            mWakeLock.acquire();
            mWakeLockEnabled = true;
            // Set flashlight state
            setFlashlightState(isX10phone ? FLASHLIGHT_X10 : FLASHLIGHT);
    	}
    }
    
    private void wakeUnlock() {
        if (mWakeLockEnabled) {
            mWakeLock.release();
            mWakeLockEnabled = false;
            //Set flashlight state
            setFlashlightState(NOT_FLASHLIGHT);
        }
    }
    
    /* Sets the window brightness used for the flashlight */ 
    private void setFlashlightState(float flashlightState) { 
		WindowManager.LayoutParams flashlightlp = this.getWindow().getAttributes();
	    flashlightlp.screenBrightness = flashlightState;
		this.getWindow().setAttributes(flashlightlp);
    }
}
