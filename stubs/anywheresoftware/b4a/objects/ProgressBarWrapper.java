// Stand-in for the runtime's ProgressBarWrapper: a progress bar of a loaded layout.
package anywheresoftware.b4a.objects;

public class ProgressBarWrapper extends ViewWrapper {
}
