// Stand-in for the runtime's ViewWrapper: a view of a loaded layout, placed by its layout params.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AbsoluteLayout;

@SuppressWarnings("deprecation")
public class ViewWrapper {
	public static int lastId;
	private View view;

	public void setObject(View view) {
		this.view = view;
	}

	public View getObject() {
		return view;
	}

	public void setVisible(boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public int getWidth() {
		return params().width;
	}

	public void setWidth(int width) {
		params().width = width;
		view.requestLayout();
	}

	public void setLeft(int left) {
		params().x = left;
		view.requestLayout();
	}

	/**
	 * Expects AbsoluteLayout params, whereas the runtime's views use its own BALayout params.
	 */
	private AbsoluteLayout.LayoutParams params() {
		return (AbsoluteLayout.LayoutParams) view.getLayoutParams();
	}
}
