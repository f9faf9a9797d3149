// Stand-in for the Reflection library: calls a method of Target with one argument given as text.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
	public Object Target;

	/** type "java.lang.boolean" means the primitive boolean; any other type takes the text as it is. */
	public Object RunMethod2(String method, String arg, String type) throws Exception {
		if (type.equals("java.lang.boolean"))
			return Target.getClass().getMethod(method, boolean.class).invoke(Target, Boolean.parseBoolean(arg));
		return Target.getClass().getMethod(method, Class.forName(type)).invoke(Target, arg);
	}
}
