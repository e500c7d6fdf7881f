/*
 * Wraps an object and calls its methods by name via reflection, wrapping each result again so
 * calls can be chained. invoke derives argument classes with typesOf and first tries findMethod's
 * exact signature lookup: public methods first, then declared methods up the superclass chain. If
 * that fails, it falls back to findSimilarMethod, which matches by name and by assignability, with
 * boxing applied and null arguments fitting any parameter. invokeMethod makes the method
 * accessible, calls it and wraps either the return value or, for void methods, the original
 * target. Every reflection failure surfaces as ReflectionException.
 */
package com.alibaba.wireless.security.framework.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * 安全的反射工具类
 */
public class SafeReflection {

	/**
	 * Object whose methods are invoked. equals, hashCode and toString delegate to it, so a null
	 * target makes them throw NullPointerException.
	 */
	private final Object target;
	/**
	 * Set only in the constructor, where it is always false, so getTargetClass uses the runtime
	 * class of target.
	 */
	private final boolean targetIsClass;

	private SafeReflection(final Object target) {
		this.target = target;
		this.targetIsClass = false;
	}

	public static SafeReflection wrap(final Object o) {
		return new SafeReflection(o);
	}

	private static SafeReflection invokeMethod(Method method, Object target,
                                               Object... args) throws ReflectionException {
		try {
			makeAccessible(method);
			// Void methods give back the original target wrapped, so a chain of calls keeps
			// operating on the same object. Otherwise the return value is wrapped, even when it is
			// null.
			if (method.getReturnType() == void.class) {
				method.invoke(target, args);
				return wrap(target);
			}
			return wrap(method.invoke(target, args));
		} catch (Exception e) {
			throw new ReflectionException(e);
		}
	}

	/**
	 * 将基础类型转换成复杂类型
	 */
	public static Class<?> boxedType(Class<?> type) {
		if (type == null) {
			return null;
		}
		// Reference types pass through unchanged: boxedType(String.class) is String.class, while
		// boxedType(int.class) is Integer.class. isAssignableParams relies on this so that an
		// Integer argument matches an int parameter.
		if (!type.isPrimitive()) {
			return type;
		}
		if (boolean.class == type) {
			return Boolean.class;
		} else if (int.class == type) {
			return Integer.class;
		} else if (long.class == type) {
			return Long.class;
		} else if (short.class == type) {
			return Short.class;
		} else if (byte.class == type) {
			return Byte.class;
		} else if (double.class == type) {
			return Double.class;
		} else if (float.class == type) {
			return Float.class;
		} else if (char.class == type) {
			return Character.class;
		} else if (void.class == type) {
			return Void.class;
		} else {
			return type;
		}
	}

	public static <T extends AccessibleObject> T makeAccessible(final T object) {
		if (object == null) {
			return null;
		}

		if (object instanceof Member) {
			final Member member = (Member) object;

			// Public members of public classes are returned without calling setAccessible;
			// everything else is forced accessible.
			if (Modifier.isPublic(member.getModifiers())
					&& Modifier.isPublic(member.getDeclaringClass()
							.getModifiers())) {
				return object;
			}
		}

		if (!object.isAccessible()) {
			object.setAccessible(true);
		}

		return object;
	}

	private Method findMethod(final String name, final Class<?>[] parameterTypes)
			throws NoSuchMethodException {

		Class<?> clazz = getTargetClass();

		// getMethod covers public methods, including inherited ones. The loop then walks the
		// declared methods of each superclass so that private and protected ones are found too,
		// and it throws once the top of the hierarchy is passed.
		try {
			return clazz.getMethod(name, parameterTypes);
		} catch (final NoSuchMethodException e) {
			while (true) {
				try {
					return clazz.getDeclaredMethod(name, parameterTypes);
				} catch (final NoSuchMethodException ignored) {
					clazz = clazz.getSuperclass();
					if (clazz == null) {
						throw new NoSuchMethodException();
					}
				}
			}
		}
	}

	private boolean isMatchingMethod(final Method method, final String name,
			final Class<?>[] args) {
		return method.getName().equals(name)
				&& isAssignableParams(method.getParameterTypes(), args);
	}

	/**
	 * Stands in for the type of a null argument.
	 */
	static class NullArgMarker {
		private NullArgMarker() {
		}
	}

	private boolean isAssignableParams(final Class<?>[] params,
			final Class<?>[] args) {
		if (params.length != args.length) {
			return false;
		}

		for (int i = 0; i < args.length; i++) {
			// A null argument, marked by NullArgMarker, matches any parameter type at its
			// position, even a primitive one. For example, the argument types (null, Integer)
			// match the parameters (String, int).
			if (args[i] != NullArgMarker.class) {
				final Class<?> resolvedParam = boxedType(params[i]);
				final Class<?> resolvedArg = boxedType(args[i]);
				// Both sides are boxed before comparing. For example, a long parameter with an
				// Integer argument gives Long.isAssignableFrom(Integer), which is false, so no
				// numeric widening is applied.
				if (!(resolvedParam.isAssignableFrom(resolvedArg))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * A null args array yields an empty type list and is treated as a no-argument call. Each null
	 * element gets NullArgMarker, which makes findMethod's exact lookup fail and moves the search
	 * to findSimilarMethod.
	 */
	private static Class<?>[] typesOf(final Object... args) {
		final Class<?>[] clazzes;
		if (args == null) {
			clazzes = new Class<?>[0];
		} else {
			clazzes = new Class<?>[args.length];
			for (int i = 0; i < args.length; i++) {
				final Object arg = args[i];
				clazzes[i] = (arg == null ? NullArgMarker.class : arg.getClass());
			}
		}
		return clazzes;
	}

	private Method findSimilarMethod(final String name,
			final Class<?>[] parameterTypes) throws NoSuchMethodException {

		Class<?> clazz = getTargetClass();

		// The first match wins, so among overloads that all accept the argument types, the choice
		// follows the order getMethods returns, which is unspecified.
		for (final Method method : clazz.getMethods()) {
			if (isMatchingMethod(method, name, parameterTypes)) {
				return method;
			}
		}

		// This second pass walks declared methods from the runtime class upward, reaching the
		// non-public methods that getMethods omits.
		do {
			for (final Method method : clazz.getDeclaredMethods()) {
				if (isMatchingMethod(method, name, parameterTypes)) {
					return method;
				}
			}

			clazz = clazz.getSuperclass();
		} while (clazz != null);

		throw new NoSuchMethodException("No similar method "
				+ name + " with params "
				+ Arrays.toString(parameterTypes) + " could be found on type "
				+ getTargetClass() + ".");
	}

	public SafeReflection invoke(final String name, final Object... args)
			throws ReflectionException {
		final Class<?>[] types = typesOf(args);
		try {
			// The exact lookup is tried first, and only its NoSuchMethodException triggers the
			// looser search. A ReflectionException from the invoked method itself propagates
			// without a retry.
			return invokeMethod(findMethod(name, types), target, args);
		} catch (final NoSuchMethodException e) {
			try {
				return invokeMethod(findSimilarMethod(name, types), target, args);
			} catch (final NoSuchMethodException e1) {
				throw new ReflectionException(e1);
			}
		}
	}

	/**
	 * Unchecked cast: the caller chooses T, and a mismatch shows up only as a ClassCastException
	 * where the result is assigned.
	 */
	public <T> T getTarget() {
		return (T) target;
	}

	public Class<?> getTargetClass() {
		return targetIsClass ? (Class<?>) target : target.getClass();
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof SafeReflection) {
			return this.target.equals(((SafeReflection) obj).getTarget());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return this.target.hashCode();
	}

	@Override
	public String toString() {
		return this.target.toString();
	}

}
