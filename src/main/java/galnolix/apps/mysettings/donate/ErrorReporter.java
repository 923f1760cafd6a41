/*
 * Records crashes and offers them for sending. Init installs the one shared instance as the
 * process's default handler. On a crash, uncaughtException writes the version, device, Android
 * release and stack trace to a file in the app's files directory, then passes the exception on to
 * the handler that was installed before. At a later start, CheckErrorAndSendMail joins all such
 * files into one mail, offers it through a chooser and deletes them.
 */
package galnolix.apps.mysettings.donate;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Saves a report of each uncaught exception among the app's files, and offers the saved reports
 * for sending by mail at the next start.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {

	private static final String REPORT_SUFFIX = ".stacktrace";

	private static ErrorReporter instance;

	private Thread.UncaughtExceptionHandler mPreviousHandler;

	private Context mContext;

	public static synchronized ErrorReporter getInstance() {
		if (instance == null)
			instance = new ErrorReporter();
		return instance;
	}

	/** Every start calls this; the handler that was there before is kept only once. */
	public void Init(Context context) {
		// The application context is kept because the handler stays installed longer than any one
		// activity.
		mContext = context.getApplicationContext();
		// Without this check, a second Init would store this reporter as its own previous handler,
		// and uncaughtException would then call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		StringWriter report = new StringWriter();
		PrintWriter writer = new PrintWriter(report);
		try {
			writer.println("Version: " + mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0).versionName);
		} catch (Exception e) {
			writer.println("Version: unknown");
		}
		writer.println("Device: " + Build.MANUFACTURER + " " + Build.MODEL);
		writer.println("Android: " + Build.VERSION.RELEASE);
		throwable.printStackTrace(writer);
		writer.flush();
		try {
			FileOutputStream out = new FileOutputStream(
					new File(mContext.getFilesDir(), System.currentTimeMillis() + REPORT_SUFFIX));
			out.write(report.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) { }
		// Passing the exception on keeps whatever handling was installed before this reporter.
		if (mPreviousHandler != null)
			mPreviousHandler.uncaughtException(thread, throwable);
	}

	/** Offers the saved reports in one mail and deletes them. */
	public void CheckErrorAndSendMail(Context context) {
		File[] reports = context.getFilesDir().listFiles();
		StringBuilder body = new StringBuilder();
		// listFiles gives null when the directory cannot be listed, and that case is treated as
		// having no reports.
		if (reports != null) {
			for (File report : reports) {
				if (!report.getName().endsWith(REPORT_SUFFIX))
					continue;
				try {
					DataInputStream in = new DataInputStream(new FileInputStream(report));
					// The buffer is sized to the file's length, so readFully reads the whole
					// report at once.
					byte[] bytes = new byte[(int) report.length()];
					in.readFully(bytes);
					in.close();
					body.append(new String(bytes, "UTF-8")).append('\n');
				} catch (Exception e) { }
				// A report is deleted even when reading it failed, so an unreadable file is not
				// retried at every start.
				report.delete();
			}
		}
		// If no report text was gathered, no mail is offered.
		if (body.length() == 0)
			return;
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("message/rfc822");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.crash_report_subject));
		sendIntent.putExtra(Intent.EXTRA_TEXT, body.toString());
		context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.crash_report_subject)));
	}
}
