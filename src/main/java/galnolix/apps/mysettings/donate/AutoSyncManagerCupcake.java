package galnolix.apps.mysettings.donate;

import android.content.ContentQueryMap;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Auto-sync on SDK 3, which keeps its sync settings as name and value rows in the sync
 * provider.
 */
public class AutoSyncManagerCupcake {

	private static final Uri SETTINGS_URI = Uri.parse("content://sync/settings");
	private static final String NAME = "name";
	private static final String VALUE = "value";
	private static final String LISTEN_FOR_TICKLES = "listen_for_tickles";
	/** Followed by a provider's authority, for each provider's own sync switch */
	private static final String SYNC_PROVIDER_PREFIX = "sync_provider_";

	/** The sync settings rows by name, kept up to date when keepUpdated is set. */
	public static class QueryMap extends ContentQueryMap {

		private final ContentResolver mContentResolver;

		public QueryMap(ContentResolver contentResolver, boolean keepUpdated, Handler handler) {
			super(contentResolver.query(SETTINGS_URI, new String[] { NAME, VALUE }, null, null, null),
					NAME, keepUpdated, handler);
			mContentResolver = contentResolver;
		}

		/** A missing row reads as the default given. */
		private boolean getBoolean(String name, boolean defaultValue) {
			ContentValues values = getValues(name);
			return values != null ? values.getAsBoolean(VALUE) : defaultValue;
		}

		public boolean getListenForNetworkTickles() {
			return getBoolean(LISTEN_FOR_TICKLES, true);
		}

		public void setListenForNetworkTickles(boolean flag) {
			ContentValues values = new ContentValues();
			values.put(NAME, LISTEN_FOR_TICKLES);
			values.put(VALUE, String.valueOf(flag));
			mContentResolver.insert(SETTINGS_URI, values);
		}

		public void startSyncForEnabledProviders() {
			for (Uri provider : enabledProviders())
				mContentResolver.startSync(provider, new Bundle());
		}

		public void cancelSyncForEnabledProviders() {
			for (Uri provider : enabledProviders())
				mContentResolver.cancelSync(provider);
		}

		/** The providers whose own sync switch is on */
		private List<Uri> enabledProviders() {
			List<Uri> providers = new ArrayList<Uri>();
			for (Map.Entry<String, ContentValues> row : getRows().entrySet())
				if (row.getKey().startsWith(SYNC_PROVIDER_PREFIX) && row.getValue().getAsBoolean(VALUE))
					providers.add(Uri.parse("content://" + row.getKey().substring(SYNC_PROVIDER_PREFIX.length())));
			return providers;
		}
	}
}
