// Stand-in for the runtime's Msgbox: the message box that is open, closed when the activity pauses.
package anywheresoftware.b4a;

import android.app.Dialog;

public class Msgbox {
	public static boolean isDismissing;
	static Dialog visible;

	public static void show(Dialog dialog) {
		visible = dialog;
		dialog.show();
	}

	public static void dismiss(boolean pausing) {
		if (visible != null && visible.isShowing()) {
			isDismissing = true;
			visible.dismiss();
		}
		visible = null;
	}
}
