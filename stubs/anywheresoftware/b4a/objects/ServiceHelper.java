// Stand-in for the runtime's ServiceHelper: starting the starter module before the activity.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		/**
		 * The starter runs in the activity's process: its process globals are set with the
		 * activity's (main.initializeProcessGlobals), so it is ready and the layout wait may start.
		 */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean fromService) {
			// Always returns true and ignores its arguments, unlike the runtime, which can start
			// the starter service and return false.
			return true;
		}
	}
}
