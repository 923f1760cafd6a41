package galnolix.apps.mysettings.donate;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Gives a tile's icon in the look of its setting's state: as drawn when on, dimmed when off and
 * faded when disabled.
 */
public class AppHelper {

	private static final int ALPHA_ON = 255;
	private static final int ALPHA_OFF = 120;
	private static final int ALPHA_DISABLED = 40;

	private final Context mContext;

	public AppHelper(Context context) {
		mContext = context;
	}

	/** A drawable of its own, so that its alpha changes no other tile's icon. */
	private Drawable getIcon(int resId, int alpha) {
		Drawable icon = mContext.getResources().getDrawable(resId).mutate();
		icon.setAlpha(alpha);
		return icon;
	}

	public Drawable getIconOn(int resId) {
		return getIcon(resId, ALPHA_ON);
	}

	public Drawable getIconOff(int resId) {
		return getIcon(resId, ALPHA_OFF);
	}

	public Drawable getIconDisabled(int resId) {
		return getIcon(resId, ALPHA_DISABLED);
	}
}
