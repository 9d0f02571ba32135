// Stand-in for the runtime's JavaObject: calls a method of an object, or of a class when
// initialized static, found by its name and its arguments.
package anywheresoftware.b4j.object;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;

public class JavaObject {
	private Object target;

	public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
		target = Class.forName(className);
		return this;
	}

	public JavaObject RunMethodJO(String method, Object[] args) throws Exception {
		JavaObject result = new JavaObject();
		result.target = RunMethod(method, args);
		return result;
	}

	public Object RunMethod(String method, Object[] args) throws Exception {
		if (args == null)
			args = new Object[0];
		boolean isStatic = target instanceof Class;
		for (Method m : (isStatic ? (Class<?>) target : target.getClass()).getMethods())
			if (m.getName().equals(method) && accepts(m.getParameterTypes(), args))
				return m.invoke(isStatic ? null : target, args);
		throw new NoSuchMethodException(method);
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++)
			if (args[i] != null && !MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i]))
				return false;
		return true;
	}
}
