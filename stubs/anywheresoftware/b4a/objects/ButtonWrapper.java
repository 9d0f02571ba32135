// Stand-in for the runtime's ButtonWrapper: a button of a loaded layout (a button is a text view).
package anywheresoftware.b4a.objects;

public class ButtonWrapper extends LabelWrapper {
}
