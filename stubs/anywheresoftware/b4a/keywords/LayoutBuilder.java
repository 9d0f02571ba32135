// Stand-in for the runtime's LayoutBuilder: runs a layout's designer script and scales its views
// to the screen (scale = 1 + rate * ((width + height) / (320 + 430 dip) - 1)).
package anywheresoftware.b4a.keywords;

import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
	private static LayoutValues values;
	private static double scale = 1;

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper vw;

		public ViewWrapperAndAnchor(ViewWrapper vw) {
			this.vw = vw;
		}
	}

	/** Runs designerscripts.LS_(layout).LS_general of the module's package on the loaded views. */
	public static void runScript(BA ba, String layout, View root, Map<String, ViewWrapperAndAnchor> views) throws Exception {
		values = new LayoutValues(root.getWidth(), root.getHeight(), BALayout.deviceScale);
		scale = 1;
		Class.forName(ba.packageName + ".designerscripts.LS_" + layout.toLowerCase(BA.cul))
				.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class, int.class, float.class)
				.invoke(null, ba, root, values, new HashMap<String, Integer>(), views, 0, 0, values.Scale);
	}

	public static void setScaleRate(double rate) {
		scale = 1 + rate * ((values.Width + values.Height) / (values.Scale * (320 + 430)) - 1);
	}

	/** Scales each view's place, size and text by the scale that setScaleRate set. */
	public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
		for (ViewWrapperAndAnchor v : views.values()) {
			View view = v.vw.getObject();
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
			lp.x = (int) (lp.x * scale);
			lp.y = (int) (lp.y * scale);
			lp.width = (int) (lp.width * scale);
			lp.height = (int) (lp.height * scale);
			if (view instanceof TextView)
				((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (((TextView) view).getTextSize() * scale));
			view.requestLayout();
		}
	}
}
