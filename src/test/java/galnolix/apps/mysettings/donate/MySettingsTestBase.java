package galnolix.apps.mysettings.donate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts MySettings as the launcher does and waits for its worker threads to draw. */
@RunWith(RobolectricTestRunner.class)
public abstract class MySettingsTestBase {

	protected ActivityController<MySettings> controller;
	protected MySettings activity;

	protected MySettings start() {
		controller = Robolectric.buildActivity(MySettings.class).setup();
		activity = controller.get();
		settle();
		return activity;
	}

	/** Pauses and resumes MySettings, as when an activity it opened closes. */
	protected void reopen() {
		controller.pause().resume();
		settle();
	}

	/** Runs the main looper until MySettings's worker threads have finished and their posts ran. */
	static void settle() {
		long deadline = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean working = false;
			for (Thread thread : Thread.getAllStackTraces().keySet())
				working |= thread.isAlive() && thread.getName().matches("Thread-\\d+");
			if (!working && shadowOf(Looper.getMainLooper()).isIdle())
				return;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected TextView tile(int id) {
		return activity.findViewById(id);
	}

	protected void click(int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	protected void longClick(int id) {
		activity.findViewById(id).performLongClick();
		settle();
	}

	/** Hands a key press to MySettings and gives whether it took it. */
	protected boolean pressKey(int keyCode) {
		return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	protected Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	protected void broadcast(Intent intent) {
		app().sendBroadcast(intent);
		settle();
	}

	/** The alpha of the tile's icon: AppHelper's on, off and disabled looks differ in it */
	protected int iconAlpha(int id) {
		return tile(id).getCompoundDrawables()[1].getAlpha();
	}

	static int resourceOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}
}
