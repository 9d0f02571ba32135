// Stand-in for the runtime's LayoutValues: the size of the screen a layout is loaded on.
package anywheresoftware.b4a.keywords;

public class LayoutValues {
	public final int Width;
	public final int Height;
	/** pixels per dip */
	public final float Scale;

	public LayoutValues(int width, int height, float scale) {
		Width = width;
		Height = height;
		Scale = scale;
	}
}
