package galnolix.apps.mysettings.donate;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferences {
	/** Flag marking the donate build of the application. */
	public static boolean MYSETTING_DONATE = true;
	
	private final String PREFS_NAME = "preferences";
    
    private SharedPreferences prefs = null;
	
	private Context currentContext;
	
	public  MyPreferences(Context context) {
		currentContext = context;
		// The application context gives the same shared file from any caller.
		prefs = currentContext.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
	
	public String get(String settingsKey)
    {
        // A missing key or a non-string value both return "".
        String settingsValue = "";
        try {
          settingsValue = prefs.getString(settingsKey, "");
        } catch (ClassCastException e)
        {
            /* Value stored with another type, return empty string */
        }
        return settingsValue;
    }
    
    public void put(String settingsKey, String settingsValue)
    {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(settingsKey, settingsValue);
        // commit() writes synchronously before put returns.
        edit.commit();
    }

}
