// Stand-in for the runtime's Reflection library: calls methods of Target by name.
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;

public class Reflection {
	public Object Target;

	public Object GetContext(BA ba) {
		return ba.context;
	}

	public Object RunMethod(String method) throws Exception {
		return Target.getClass().getMethod(method).invoke(Target);
	}

	public Object RunMethod2(String method, String arg, String argType) throws Exception {
		return Target.getClass().getMethod(method, Class.forName(argType)).invoke(Target, arg);
	}
}
