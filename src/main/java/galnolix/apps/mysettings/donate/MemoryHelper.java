/*
 * Fills the storage strings of the main screen with the free and total size of a file system, read
 * from StatFs and formatted by the platform. The context is static and set by the constructor, so
 * an instance must be made before the static getters are called.
 */
package galnolix.apps.mysettings.donate;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/**
 * The free and total space of the external and the internal storage, as the texts of the main
 * screen.
 */
public class MemoryHelper {

	private static Context mContext;

	public MemoryHelper(Context context) {
		mContext = context;
	}

	private static String getMemorySize(int textId, File path) {
		StatFs stat = new StatFs(path.getPath());
		// blockSize is a long, so both products below are computed in long. For example, 1000
		// blocks of 4096 bytes give 4096000 bytes.
		long blockSize = stat.getBlockSize();
		return mContext.getString(textId,
				Formatter.formatFileSize(mContext, stat.getAvailableBlocks() * blockSize),
				Formatter.formatFileSize(mContext, stat.getBlockCount() * blockSize));
	}

	public static String getFlashcardMemorySize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return mContext.getString(R.string.memory_flashcard_missing);
		return getMemorySize(R.string.memory_flashcard, Environment.getExternalStorageDirectory());
	}

	public static String getInternalMemorySize() {
		return getMemorySize(R.string.memory_internal, Environment.getDataDirectory());
	}
}
