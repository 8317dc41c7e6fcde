/*
 * Builds a table, at class load, from method name to the public instance methods of
 * RMI_ServerInterface. getMethod looks a command name up in it, and getMethodArguments converts
 * string arguments to the parameter types for a reflective call. Overloads share a key, so only
 * the last one put for each name remains.
 */
package com.ibm.internet.nd.webadmin;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class WEB_Reflector {

	protected static Map _methodMap = new HashMap();

//BEGIN Generated-Code
	static Class classRMIServerInterface;
	static Class classString;

	static
	{
		Method[] methods =
			(classRMIServerInterface != null
				? classRMIServerInterface
				: (classRMIServerInterface =
					WEB_Reflector.classForName("com.ibm.internet.nd.rmi.RMI_ServerInterface")))
				.getMethods();
		int l = methods.length;
		for (int i = 0; i < l; i++) {
			if (!rejectMethod(methods[i]))
				_methodMap.put(methods[i].getName(), methods[i]);
		}
	}

//END Generated-Code
	public static Method getMethod(String name) {
		// Returns null for an unknown name.
		return (Method) _methodMap.get(name);
	}

	public static Object[] getMethodArguments(Method m, String[] args) {
		Class[] paramTypes = m.getParameterTypes();
		Object[] margs = new Object[paramTypes.length];

		// A count mismatch gives null.
		if (paramTypes.length != args.length)
			return null;

		try {
			int l = paramTypes.length;
			for (int i = 0; i < l; i++) {
				// String is final, so only String parameters take the argument as is.
				if ((classString != null ? classString : (classString = WEB_Reflector.classForName("java.lang.String")))
					.isAssignableFrom(paramTypes[i])) {
					margs[i] = args[i];
				}
				else if (int.class.isAssignableFrom(paramTypes[i])) {
					// "42" becomes 42; "4x" throws NumberFormatException, caught below to return
					// null.
					margs[i] = new Integer(args[i]);
				}
				else {
					return null;
				}
			}
			return margs;
		}
		catch (NumberFormatException nfe) {
			return null;
		}

	}

	/**
	 * Static methods are excluded because they cannot be invoked on a server instance.
	 */
	private static boolean rejectMethod(Method m) {
		if (m == null
			|| !Modifier.isPublic(m.getModifiers())
			|| Modifier.isStatic(m.getModifiers()))
			return true;
		else
			return false;
	}

	/**
	 * Unlike the stub's helper, this keeps the ClassNotFoundException as the cause.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			NoClassDefFoundError error = new NoClassDefFoundError();
			error.initCause(e);
			throw error;
		}
	}

}
