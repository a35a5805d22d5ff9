/*
 * Exception whose printStackTrace also appends a short report to a file through AppUtil. The
 * report holds the Android SDK level, a blank line and only the first stack frame.
 */
package com.beldelix.app.framework;

import android.os.Build;
import android.util.Log;

public class TrackableException extends Exception {
	private static final String TAG = null;

	@Override
	public void printStackTrace() {
		// The standard trace still goes to standard error first.
		super.printStackTrace();
		StringBuilder sb = new StringBuilder();
		sb.append("Android Ver " + Build.VERSION.SDK_INT);
		nextLine(sb);
		nextLine(sb);
		StackTraceElement[] elems = getStackTrace();
		Log.d(TAG, "stackTrace 0 = \n" + elems[0]);
		sb.append(elems[0]);
		AppUtil.appendToFile(sb.toString());
	}

	private void nextLine(StringBuilder sb) {
		sb.append("\r\n");
	}
}
