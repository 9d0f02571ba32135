// Stand-in for the runtime's keywords (Common), written from the calls in main.java: waits, sleeps,
// delayed calls, message boxes, files and time.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.util.Log;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final float Density = Resources.getSystem().getDisplayMetrics().density;
	public static final File File = new File();
	public static final DateTime DateTime = new DateTime();
	/** what a message box answers when closed without its button */
	public static final int DialogResponse_CANCEL = -3;

	public static char Chr(int code) {
		return (char) code;
	}

	public static void LogImpl(String id, String text, int color) {
		Log.i("B4A", text);
	}

	/** The sub stops here and resumes when ba raises the event from the sender (any, if null). */
	public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object senderFilter) {
		ba.waitFor(event, sub, senderFilter);
	}

	/** The sub resumes after the pause (once its activity is active), unless the activity has finished. */
	public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
		BA.handler.postDelayed(() -> {
			if (ba.activity == null || !ba.activity.isFinishing())
				ba.processBA.whenActive(() -> ba.resumeSub(sub, null));
		}, milliseconds);
	}

	public static void CallSubDelayed(final BA ba, Object module, final String sub) {
		BA.handler.post(() -> ba.raiseEvent2(null, true, sub, false));
	}

	/** Shows the box over the current activity; closing it raises msgbox_result with the answer. */
	public static void MsgboxAsync(CharSequence message, CharSequence title, final BA ba) {
		final int[] answer = {DialogResponse_CANCEL};
		AlertDialog box = new AlertDialog.Builder(BA.sharedProcessBA.activityBA.get().activity)
				.setTitle(title).setMessage(message)
				.setPositiveButton("OK", (dialog, which) -> answer[0] = which).create();
		box.setOnDismissListener(dialog -> ba.raiseEvent(null, "msgbox_result", answer[0]));
		Msgbox.show(box);
	}

	/** Finishes the current activity and ends the process. */
	public static void ExitApplication() {
		BA current = BA.sharedProcessBA.activityBA == null ? null : BA.sharedProcessBA.activityBA.get();
		if (current != null)
			current.activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static class File {
		public String getDirInternal() {
			return BA.applicationContext.getFilesDir().toString();
		}

		public boolean Exists(String dir, String fileName) {
			return new java.io.File(dir, fileName).exists();
		}

		public String ReadString(String dir, String fileName) throws IOException {
			return new String(Files.readAllBytes(Paths.get(dir, fileName)), StandardCharsets.UTF_8);
		}

		public void WriteString(String dir, String fileName, String text) throws IOException {
			Files.write(Paths.get(dir, fileName), text.getBytes(StandardCharsets.UTF_8));
		}

		public boolean Delete(String dir, String fileName) {
			return new java.io.File(dir, fileName).delete();
		}
	}

	public static class DateTime {
		public long getNow() {
			return System.currentTimeMillis();
		}
	}
}
