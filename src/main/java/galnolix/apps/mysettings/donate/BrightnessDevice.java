/*
 * Reads and writes the system brightness, converting between raw backlight values, seek positions
 * (raw minus MINIMUM_BACKLIGHT) and percent text. On models whose Build.MODEL contains "x10", auto
 * brightness is represented by the raw value MAXIMUM_BACKLIGHT. The previous value is kept in
 * default shared preferences under OLD_BRIGHTNESS_FOR_X10_AUTO. Elsewhere the
 * screen_brightness_mode setting holds the auto state.
 */
package galnolix.apps.mysettings.donate;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

public class BrightnessDevice {
	
	public static final int MAXIMUM_BACKLIGHT = 255; //default for Android 
	public static final int MAXIMUM_BACKLIGHT_FOR_X10 = 254;
	public static final int MINIMUM_BACKLIGHT = 30; //default for Android 
	
	public static final String OLD_BRIGHTNESS_FOR_X10_AUTO = "brightnessX10auto";
	
	/** X10 phone? */
    public static boolean isX10phone = Build.MODEL.toLowerCase()
                                           .contains("x10");
	
	/** Maximum backlight value for the current device */
    public static int REAL_MAXIMUM_BACKLIGHT = 0;
    
    int brightnessTillAutoBrightnessForX10 = -1;
	/** Value of mode values returned from the brightness mode setting,
	  indicating that automatic brightness is off */
	private static final int MODE_MANUAL = 0;

	/** Value of mode values returned from the brightness mode setting,
	  indicating that automatic brightness is on */
	private static final int MODE_AUTO = 1;

	private static final int MODE_UNSUPPORTED = -1;

	/** Key in Settings.System to get the brightness mode setting from */
	public static final String MODE_KEY = "screen_brightness_mode";

    
	           
    static {
    	  // Runs after isX10phone is initialized, since static initializers run in text order. X10
    	  // gives 254 and other models give 255.
    	  REAL_MAXIMUM_BACKLIGHT = isX10phone ? MAXIMUM_BACKLIGHT_FOR_X10 : MAXIMUM_BACKLIGHT;
    }
    
		    
    SharedPreferences settings;

    
	private int mOldBrightness;
	
	private final Context mContext;

    
	public BrightnessDevice (Context context) {
		mContext = context;
		
		settings = PreferenceManager.getDefaultSharedPreferences(mContext);
	}
	
	/** On X10 phones auto brightness is marked by the maximum backlight value */
	public boolean isAutoBrightnessEnabled(){
		boolean result = true;
		if (isX10phone){
    		int currentBrightness;
    		try {
    			currentBrightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
	        }catch (Settings.SettingNotFoundException snfe) {
	        	// A missing setting counts as 254 on X10, which is not the 255 marker, so the
	        	// result is false.
	        	currentBrightness = REAL_MAXIMUM_BACKLIGHT;
	        }
    		if (currentBrightness == MAXIMUM_BACKLIGHT) 
    			result = true;
    		else
    			result = false;
    	}else{
    		// MODE_UNSUPPORTED is returned when the key is missing, so such devices report false.
    		int type = Settings.System.getInt(mContext.getContentResolver(), MODE_KEY, MODE_UNSUPPORTED);
    		if (type == MODE_AUTO) 
    			result = true;
    		else
    			result = false;
		}
		return result;
	}
	
	public void setAutoBrightnessFlag(boolean value) {
		if (isX10phone){
			int currentBrightness;
			if (value){
	    		try {
	    			// Read before the overwrite, so the saved value is the brightness in use
	    			// before auto.
	    			currentBrightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		        }catch (Settings.SettingNotFoundException snfe) {		
		        	currentBrightness = REAL_MAXIMUM_BACKLIGHT;
		        }
				Settings.System.putInt(mContext.getContentResolver(), 
						android.provider.Settings.System.SCREEN_BRIGHTNESS,
						MAXIMUM_BACKLIGHT);				
				SharedPreferences.Editor editorAuto = settings.edit();
				editorAuto.putInt(OLD_BRIGHTNESS_FOR_X10_AUTO, currentBrightness);
				editorAuto.commit();
			}else {
				// Puts back the value saved when auto was enabled, or 254 if none was saved.
				int brightnessForX10Auto = settings.getInt(BrightnessDevice.OLD_BRIGHTNESS_FOR_X10_AUTO, BrightnessDevice.MAXIMUM_BACKLIGHT_FOR_X10);
				Settings.System.putInt(mContext.getContentResolver(),                   
						Settings.System.SCREEN_BRIGHTNESS,
						brightnessForX10Auto);
			}
		}else {
			Settings.System.putInt(mContext.getContentResolver(),
                    BrightnessDevice.MODE_KEY,
                    value ? MODE_AUTO : MODE_MANUAL);
		}

	}

	
	public String getValue () {

    	try {       			
			// The result is the percent text of raw minus MINIMUM_BACKLIGHT. For example, raw 255
			// gives 225*100/225 = 100% on non-X10 models.
			mOldBrightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		}catch (Settings.SettingNotFoundException snfe) {			 			
			mOldBrightness = REAL_MAXIMUM_BACKLIGHT;
		}
    	
    	mOldBrightness = mOldBrightness - MINIMUM_BACKLIGHT;
		
        return toBrightnessPercent(mOldBrightness);
	}
  
	public int getValueInt () {
		int brightness = -1;
		
		try {       			
			brightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		}catch (Settings.SettingNotFoundException snfe) {			 			
			brightness = REAL_MAXIMUM_BACKLIGHT;
		}
		// Returns a seek position, not a raw value: raw 128 returns 98, and a raw value below 30
		// returns a negative number.
		mOldBrightness = brightness - BrightnessDevice.MINIMUM_BACKLIGHT;
		
	    return mOldBrightness;
	}
	
    public static String toBrightnessPercent(int valueBrightness) {
    	// Integer division truncates, so 58 gives 5800/225 = 25, and a negative position gives a
    	// negative percent.
    	int valueBrightnessToPercents = (valueBrightness * 100) / (REAL_MAXIMUM_BACKLIGHT - MINIMUM_BACKLIGHT);
		return String.valueOf(valueBrightnessToPercents) + "%";
    }
}
