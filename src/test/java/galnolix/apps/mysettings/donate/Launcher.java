package galnolix.apps.mysettings.donate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the phone's launcher would, with Robolectric as the host, and prints what
 * the main screen shows. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The system keeps the last battery status as a sticky broadcast.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcherEntry = app.getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(app, launcherEntry.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcherEntry.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		MySettingsTestBase.settle();

		System.out.println("Started " + launcherEntry.activityInfo.name);
		print(activity.getWindow().getDecorView());
	}

	/** Prints each shown text view of the app's layout: its id, its text and whether it is enabled. */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f)
			System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": \""
					+ ((TextView) view).getText() + "\"" + (view.isEnabled() ? "" : " (disabled)"));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
