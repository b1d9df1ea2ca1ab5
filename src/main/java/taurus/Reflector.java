/*
 * Wraps either a class, for static access, or an object instance, and reaches its fields and
 * methods by name through reflection. Results are wrapped again so calls can be chained. Lookup
 * first tries public members, including inherited ones. It then walks declared members from the
 * target's class up the superclass chain, making non-public ones accessible. Method calls first
 * look for an exact match on the arguments' runtime classes. If that fails, they fall back to a
 * loose match that boxes primitives and lets null fit any parameter. Reflection failures are
 * rethrown as the unchecked ReflectException.
 */
package taurus;

import com.nq.sandbox.common.ReflectException;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * Reflector是java反射代理工具类
 */
public final class Reflector {
    /**
     * Holds a Class in static mode, or the wrapped instance otherwise. In static mode the Class
     * itself is passed as the receiver, which Method.invoke and Field.get ignore for static
     * members.
     */
    private final Object target;
    /**
     * True only for instances built by forClass (and so forName). It decides whether members are
     * looked up on target itself or on target.getClass().
     */
    private final boolean isStatic;

    private Reflector(final Class target) {
        this.target = target;
        this.isStatic = true;
    }

    private Reflector(final Object target) {
        this.target = target;
        this.isStatic = false;
    }

    /**
     * 通过类名获取反射代理
     */
    public static Reflector forName(final String string) {
        return forClass(findClass(string));
    }

    /**
     * 获取反射代理
     */
    public static Reflector forClass(final Class target) {
        return new Reflector(target);
    }

    /**
     * Always builds an instance-mode wrapper, even for a Class argument, because the parameter's
     * static type is Object. Use forClass for static access.
     */
    public static Reflector wrap(final Object target) {
        return new Reflector(target);
    }

    /**
     * Leaves a member alone when both it and its declaring class are public, and turns off access
     * checks on everything else. Null passes straight through.
     */
    private static AccessibleObject makeAccessible(final AccessibleObject accessibleObject) {
        if (accessibleObject == null) {
            return null;
        }
        accessible: {
            if (accessibleObject instanceof Member) {
                final Member member = (Member)accessibleObject;
                if (Modifier.isPublic(member.getModifiers()) && Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                    break accessible;
                }
            }
            if (!accessibleObject.isAccessible()) {
                accessibleObject.setAccessible(true);
            }
        }
        return accessibleObject;
    }

    private static Reflector invokeMethod(final Method method, final Object o, final Object... array) {
        try {
            makeAccessible(method);
            if (method.getReturnType() == Void.TYPE) {
                method.invoke(o, array);
                // For void methods the receiver is wrapped instead of the result, so chaining
                // continues on the same object. This also leaves a Class receiver in instance
                // mode.
                return wrap(o);
            }
            return wrap(method.invoke(o, array));
        }
        catch (Exception ex) {
            throw new ReflectException(ex);
        }
    }

    /**
     * Uses Class.forName with this class's defining loader. Any failure, including
     * ClassNotFoundException, becomes a ReflectException.
     */
    private static Class findClass(final String string) {
        try {
            return Class.forName(string);
        }
        catch (Exception ex) {
            throw new ReflectException(ex);
        }
    }
    /**
     * 获取基本类型对应的包装类型
     */
    private static Class wrapPrimitive(final Class clazz) {
        // Maps a primitive type to its box so isAssignableFrom can compare a parameter like int
        // with an argument class like Integer. Other classes pass through unchanged.
        if (clazz == null) {
            return null;
        }
        if (clazz.isPrimitive()) {
            if (Boolean.TYPE == clazz) {
                return Boolean.class;
            }
            if (Integer.TYPE == clazz) {
                return Integer.class;
            }
            if (Long.TYPE == clazz) {
                return Long.class;
            }
            if (Short.TYPE == clazz) {
                return Short.class;
            }
            if (Byte.TYPE == clazz) {
                return Byte.class;
            }
            if (Double.TYPE == clazz) {
                return Double.class;
            }
            if (Float.TYPE == clazz) {
                return Float.class;
            }
            if (Character.TYPE == clazz) {
                return Character.class;
            }
            if (Void.TYPE == clazz) {
                return Void.class;
            }
        }
        return clazz;
    }

    public final Object get() {
        return this.target;
    }

    public final Reflector setField(final String name, final Object obj) {
        try {
            final Field field = this.findField(name);
            field.setAccessible(true);
            // A Reflector passed as the value is unwrapped, so a result of getField or callMethod
            // can be stored directly.
            field.set(this.target, ((obj instanceof Reflector) ? ((Reflector)obj).target : obj));
            return this;
        }
        catch (Exception ex) {
            throw new ReflectException(ex);
        }
    }

    public final Object getFieldValue(final String s) {
        return this.getField(s).target;
    }

    public final Reflector getField(final String obj) {
        try {
            // The value comes back wrapped in instance mode. Use getFieldValue for the raw value.
            return wrap(this.findField(obj).get(this.target));
        }
        catch (Exception ex) {
            throw new ReflectException(this.target.getClass().getName(), ex);
        }
    }

    /**
     * Tries a public field first, which covers inherited ones, then declared fields of each class
     * up the superclass chain. If nothing matches, the first NoSuchFieldException is rethrown
     * inside a ReflectException.
     */
    private Field findField(final String s) {
        Class aClass = this.getTargetClass();
        try {
            return (Field)makeAccessible(aClass.getField(s));
        }
        catch (NoSuchFieldException ex) {
            while (true) {
                try {
                    return (Field)makeAccessible(aClass.getDeclaredField(s));
                }
                catch (NoSuchFieldException ex2) {
                    aClass = aClass.getSuperclass();
                    if (aClass == null) {
                        throw new ReflectException(ex);
                    }
                }
            }
        }
    }

    public final Reflector call(final String s) {
        return this.callMethod(s, new Object[0]);
    }

    public final Reflector callMethod(final String obj, final Object... array) {
        // Argument types are taken from runtime classes, so an Integer argument looks for an
        // Integer parameter, not int. Nulls get the NullArgument marker, which never matches
        // exactly and forces the loose search below.
        final Class[] array2 = new Class[array.length];
        for (int i = 0; i < array.length; ++i) {
            final Object o = array[i];
            if (o == null) {
                array2[i] = NullArgument.class;
            }
            else {
                array2[i] = o.getClass();
            }
        }
        try {
            return invokeMethod(this.findMethod(obj, array2), this.target, array);
        }
        catch (NoSuchMethodException ex) {
            // 查找参数兼容的相似方法，找不到就报错
            try {
                // Searches public methods first, then declared methods class by class up the
                // hierarchy, and calls the first one whose name, parameter count and boxed types
                // accept the arguments. For example, callMethod("setValue", 5) finds no
                // setValue(Integer) exactly, then matches setValue(int) because int boxes to
                // Integer.
                Class targetClass = this.getTargetClass();
                for (final Method method : targetClass.getMethods()) {
                    if (matchesMethod(method, obj, array2)) {
                        return invokeMethod(method, this.target, array);
                    }
                }
                do {
                    for (final Method method : targetClass.getDeclaredMethods()) {
                        if (matchesMethod(method, obj, array2)) {
                            return invokeMethod(method, this.target, array);
                        }
                    }
                    targetClass = targetClass.getSuperclass();
                } while (targetClass != null);
                throw new NoSuchMethodException("No similar method " + obj + " with params " + Arrays.toString(array2) + " could be found on type " + this.getTargetClass() + ".");
            }
            catch (NoSuchMethodException ex2) {
                throw new ReflectException(ex2);
            }
        }
    }

    /**
     * Uses the same search order as findField but needs an exact parameter-type match. Its bare
     * NoSuchMethodException is what sends callMethod into the loose search.
     */
    private Method findMethod(final String s, final Class[] array) throws NoSuchMethodException {
        Class clazz = this.getTargetClass();
        try {
            return clazz.getMethod(s, array);
        }
        catch (NoSuchMethodException ex) {
            while (true) {
                try {
                    return clazz.getDeclaredMethod(s, array);
                }
                catch (NoSuchMethodException ex2) {
                    clazz = clazz.getSuperclass();
                    if (clazz == null) {
                        throw new NoSuchMethodException();
                    }
                }
            }
        }
    }

    private static boolean matchesMethod(final Method method, final String s, final Class[] array) {
        return method.getName().equals(s) && method.getParameterTypes().length == array.length && matchesParameters(method.getParameterTypes(), array);
    }
    /**
     * 参数匹配
     */
    private static boolean matchesParameters(final Class[] array, final Class[] array2) {
        for (int i = 0; i < array2.length; ++i) {
            // A null argument fits any parameter. Other arguments must be assignable after boxing
            // both sides. For example, a long parameter rejects an Integer argument because Long
            // is not a supertype of Integer.
            if (array2[i] != NullArgument.class && !wrapPrimitive(array[i]).isAssignableFrom(wrapPrimitive(array2[i]))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equality, hashing and toString all delegate to the wrapped target, so two wrappers of
        // equal objects are equal.
        return this.target.hashCode();
    }

    @Override
    public final boolean equals(final Object o) {
        return o instanceof Reflector && this.target.equals(((Reflector)o).target);
    }

    @Override
    public final String toString() {
        return this.target.toString();
    }

    private Class getTargetClass() {
        if (this.isStatic) {
            return (Class)this.target;
        }
        return this.target.getClass();
    }

    // 标记为null的参数，可匹配任意参数类型
    static class NullArgument
    {
        /**
         * Never instantiated. Only NullArgument.class is used, as the type recorded for a null
         * argument.
         */
        private NullArgument() {
        }
    }
}
