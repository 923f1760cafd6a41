/*
 * Reports and changes the screen lock type by reading system settings, with one path for SDK level
 * 8 and above and another for older levels. getState returns whether a lock is set and leaves a
 * readable label in currentState for callers. changeState either opens the system lock chooser, or
 * on older levels toggles the pattern setting directly or offers the pattern tutorial when no
 * setting exists yet.
 */
package galnolix.apps.mysettings.donate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class LockPatternDevice {
    
    private static final int TYPE_NONE = 0;
    
    private static final int TYPE_PATTERN = 1;
    
    private static final int TYPE_PIN = 2;
    
    private static final int TYPE_PASS = 3;
    
    private static final long
    SYSTEM_TYPE_ALPHABETIC = 0x40000L,
    								SYSTEM_TYPE_ALPHANUMERIC = 0x50000L,
    								SYSTEM_TYPE_NUMERIC = 0x20000L;
    
    public static final String PASSWORD_TYPE_KEY = "lockscreen.password_type";
    private static final String LOCK_PATTERN_ENABLED = "lock_pattern_autolock";
    
    /**
     * Build.VERSION.SDK is a string, so each use parses it with Integer.parseInt.
     */
    private static String androidVersionSdk = Build.VERSION.SDK;
    
    public String currentState = "";
    

	private final Context mContext;

    public LockPatternDevice(Context context) {
        mContext = context;
    }
    
    public boolean getState() {
    	boolean status = false;
            		
		if (Integer.parseInt(androidVersionSdk) >= 8){
		try {
			
	        int isLockPattern = TYPE_NONE;
	    	// Secure.getInt without a default throws SettingNotFoundException when the key is
	    	// missing, which the catch below handles.
	    	if (Settings.Secure.getInt(mContext.getContentResolver(),LOCK_PATTERN_ENABLED ) == 1) {
	    		isLockPattern = TYPE_PATTERN;
	    	}else{
	    	// Read only when no pattern is active. A type equal to none of the three constants
	    	// leaves TYPE_NONE, so getState returns false.
	    	long lockType = Settings.Secure.getLong(mContext.getContentResolver(), PASSWORD_TYPE_KEY);
	    		if (lockType == SYSTEM_TYPE_ALPHABETIC  || lockType == SYSTEM_TYPE_ALPHANUMERIC) isLockPattern = TYPE_PASS;
	    		if (lockType == SYSTEM_TYPE_NUMERIC ) isLockPattern = TYPE_PIN;
	    	}
	    	switch (isLockPattern) {
	    		case TYPE_PATTERN:
	    			currentState = mContext.getString(R.string.lock_type_pattern);
					break;	    		
				case TYPE_PIN:
	    			currentState = mContext.getString(R.string.lock_type_pin);
					break;			
				case TYPE_PASS:
	    			currentState = mContext.getString(R.string.lock_type_password);
					break;
				case TYPE_NONE:
	    			currentState = mContext.getString(R.string.lock_type_none);
					break;
			}
	    	if (isLockPattern!=TYPE_NONE) status = true;
		}catch (Settings.SettingNotFoundException e) {
			// An unreadable setting is reported as locked with a generic title rather than as no
			// lock.
			currentState = mContext.getString(R.string.unlockpatterntitle);
			status = true;
		}
 		}else{
			// Older levels give no label. Only a pattern value of "1" returns true; null, "0" or
			// any other value returns false.
			currentState = ""; 
			String lockPatternState = Settings.System.getString(mContext.getContentResolver(), LOCK_PATTERN_ENABLED);
        	if ( lockPatternState == null) status = false;
        	else 
        		{
				if( lockPatternState.equals("0")) status = false;
				else
				if( lockPatternState.equals("1")) status = true;
			}
			}
        	return status;
    	}
	
    public void changeState() {	
		String lockPatternState = "";
		
		if (Integer.parseInt(androidVersionSdk) >= 8){
			Intent intentChangeLock = new Intent();
			// Level 8 and above hand every change to the system settings chooser instead of
			// writing settings.
			intentChangeLock.setClassName("com.android.settings","com.android.settings.ChooseLockGeneric");
			mContext.startActivity(intentChangeLock);
		}else{
			lockPatternState = Settings.System.getString(mContext.getContentResolver(), LOCK_PATTERN_ENABLED);

        	if ( lockPatternState == null) {
    			// A missing setting means no pattern has been created yet, so the user is offered
    			// the tutorial instead of a toggle.
    			new AlertDialog.Builder(mContext).setMessage(R.string.set_unlock_pattern_message).setTitle(R.string.warning)
    			.setPositiveButton(R.string.set_unlock_pattern_button_text,
    				new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int id) {
    						Intent detailIntent = new Intent();
    					    detailIntent.setClassName ("com.android.settings", "com.android.settings.ChooseLockPatternTutorial");
    					    mContext.startActivity (detailIntent);
    					    
    					    dialog.dismiss();
    					}
    				}).setNegativeButton(R.string.cancel_button_text, new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int id) {
    						dialog.dismiss();
    					}
    				}).show();
        	} else 
        	if( lockPatternState.equals("0")) {
				// Toggles between "0" and "1"; any other stored value is left as is.
				Settings.System.putString(mContext.getContentResolver(), LOCK_PATTERN_ENABLED, "1");
        	}else 
        	if( lockPatternState.equals("1")) {
				Settings.System.putString(mContext.getContentResolver(), LOCK_PATTERN_ENABLED, "0");
			}
		}
    }

}
