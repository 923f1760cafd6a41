package galnolix.apps.mysettings.donate;

import android.content.ContentResolver;
import android.content.SyncAdapterType;
import android.os.Bundle;

/**
 * The master auto-sync switch (SDK 4 and later).
 */
public class AutoSyncManager {

	/** The switch is the system's own; the resolver is not needed to reach it. */
	public AutoSyncManager(ContentResolver contentResolver) {
	}

	public boolean getState() {
		return ContentResolver.getMasterSyncAutomatically();
	}

	public void setState(boolean state) {
		ContentResolver.setMasterSyncAutomatically(state);
	}

	/**
	 * Requests a sync of every sync adapter for all accounts. The request is not manual, so the
	 * system runs it only for the accounts whose adapter is set to sync automatically.
	 */
	public void startSyncForEnabledProviders() {
		for (SyncAdapterType type : ContentResolver.getSyncAdapterTypes())
			ContentResolver.requestSync(null, type.authority, new Bundle());
	}

	public void cancelSyncForEnabledProviders() {
		for (SyncAdapterType type : ContentResolver.getSyncAdapterTypes())
			ContentResolver.cancelSync(null, type.authority);
	}
}
