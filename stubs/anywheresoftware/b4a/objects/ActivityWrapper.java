// Stand-in for the runtime's ActivityWrapper: loads a layout into the activity, binds its views to
// the module's fields and their clicks to its subs, then runs the layout's designer script.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.HashMap;

public class ActivityWrapper {
	private final BA ba;

	public ActivityWrapper(BA ba, String eventName) {
		this.ba = ba;
	}

	/** Shell mode is never on here (BA.isShellModeRuntimeCheck), so nothing calls this. */
	public void reinitializeForShell(BA ba, String eventName) {
	}

	public void Finish() {
		ba.activity.finish();
	}

	public void LoadLayout(String layout, BA ba) throws Exception {
		Context context = ba.context;
		int first = ba.vg.getChildCount();
		// Inflates an Android layout resource named by the lowercased layout name, whereas the B4A
		// runtime loads a designer .bal layout file from the app's assets.
		LayoutInflater.from(context).inflate(context.getResources().getIdentifier(
				layout.toLowerCase(BA.cul), "layout", context.getPackageName()), ba.vg, true);
		HashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = new HashMap<String, LayoutBuilder.ViewWrapperAndAnchor>();
		for (int i = first; i < ba.vg.getChildCount(); i++) {
			View view = ba.vg.getChildAt(i);
			final String name = context.getResources().getResourceEntryName(view.getId());
			ViewWrapper wrapper;
			try {
				wrapper = (ViewWrapper) ba.activity.getClass().getField("_" + name).get(ba.activity);
			} catch (NoSuchFieldException e) {
				wrapper = new ViewWrapper();
			}
			wrapper.setObject(view);
			views.put(name, new LayoutBuilder.ViewWrapperAndAnchor(wrapper));
			if (ba.processBA.subExists(name + "_click"))
				view.setOnClickListener(v -> ba.processBA.raiseEvent(v, name + "_click"));
		}
		LayoutBuilder.runScript(ba, layout, ba.vg, views);
	}
}
