/*
 * Attributes live only in a map with no workspace marker, so getMarker() returns null unless
 * setMarker() stored one, whereas an Eclipse breakpoint returns the marker it was created on.
 */
package com.bea.workshop.common.debug.stubs;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.model.IBreakpoint;

/**
 * Stand-in for Eclipse's breakpoints, which are backed by workspace markers and need a running
 * workspace. A breakpoint made here implements the one breakpoint interface it is given and keeps
 * its attributes as a marker does: setX(v) stores X, getX() and isX() read it back (false, 0 or
 * null when it was never set). Once delete() has removed the marker, every call whose method
 * declares CoreException throws one.
 */
public final class StubBreakpoints implements InvocationHandler {

	private final Map<String, Object> fAttributes = new HashMap<String, Object>();

	private boolean fDeleted;

	private StubBreakpoints() {
	}

	/**
	 * Makes a breakpoint of the given type. The attributes come as name, value pairs, such as
	 * "LineNumber", 42, and give the values that the interface can only read.
	 */
	public static <T extends IBreakpoint> T create(Class<T> type, Object... attributes) {
		StubBreakpoints marker = new StubBreakpoints();
		for (int i = 0; i < attributes.length; i += 2) {
			marker.fAttributes.put((String) attributes[i], attributes[i + 1]);
		}
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, marker));
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws CoreException {
		String name = method.getName();
		int count = args == null ? 0 : args.length;
		if (method.getDeclaringClass() == Object.class) {
			switch (name) {
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			default:
				return "breakpoint " + fAttributes + (fDeleted ? " (deleted)" : "");
			}
		}
		if (fDeleted && Arrays.asList(method.getExceptionTypes()).contains(CoreException.class)) {
			throw new CoreException(new Status(IStatus.ERROR, "stubs", "The breakpoint's marker was deleted: " + name));
		}
		Object value = null;
		if (name.equals("delete")) {
			fDeleted = true;
		} else if (name.startsWith("set") && count == 1) {
			fAttributes.put(name.substring(3), args[0]);
		} else if (name.startsWith("get") && count == 0) {
			value = fAttributes.get(name.substring(3));
		} else if (name.startsWith("is") && count == 0) {
			value = fAttributes.get(name.substring(2));
		}
		Class<?> type = method.getReturnType();
		if (value == null && type.isPrimitive() && type != void.class) {
			// the default of a primitive type: false or 0
			value = Array.get(Array.newInstance(type, 1), 0);
		}
		return value;
	}
}
