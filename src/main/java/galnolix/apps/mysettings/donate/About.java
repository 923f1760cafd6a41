/*
 * Shows the app's name and installed version in the about layout, taking the version from the
 * package manager's record of this app's own package.
 */
package galnolix.apps.mysettings.donate;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and version.
 */
public class About extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, the version is left empty so that the text still shows the app
			// name.
			version = "";
		}
		((TextView) findViewById(R.id.tvAbout)).setText(getString(R.string.about_version, getString(R.string.app_name), version));
	}
}
