package galnolix.apps.mysettings.donate;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The app's preferences, kept in the default shared preferences.
 */
public class MySettingsPreferences extends PreferenceActivity {

	public static final String SHOW_TITLES = "show_titles";
	public static final String UI_STYLE = "ui_style";
	public static final String NOTIFICATION_SHORTCUT_STATUS = "notification_shortcut_status";

	/** MySettings redraws the titles when this request returns */
	public static final int MYSETTING_PREFERENCES_REQUEST = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
