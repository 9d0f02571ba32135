// Stand-in for the runtime's RuntimePermissions: asks Android for a permission; the answer comes as
// the activity_permissionresult event.
package anywheresoftware.b4a.objects;

import android.Manifest;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	/**
	 * This is the only permission constant in this stub; the runtime's class defines many more.
	 */
	public final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

	/** Granted: the event comes after the caller's WaitFor. Else the activity's onRequestPermissionsResult raises it. */
	public void CheckAndRequest(BA ba, String permission) {
		if (ba.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
			ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, new Object[] {permission, true});
		else
			BA.sharedProcessBA.activityBA.get().activity.requestPermissions(new String[] {permission}, 1);
	}
}
