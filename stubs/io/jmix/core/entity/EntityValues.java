// Stand-in for Jmix (served by no reachable registry): written from this project's callers.
package io.jmix.core.entity;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads and writes an entity's property through its getter and setter, so the setter's change
 * listeners are told.
 */
public final class EntityValues {

    private EntityValues() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(Object entity, String property) {
        return (T) invoke(descriptor(entity, property).getReadMethod(), entity);
    }

    public static void setValue(Object entity, String property, Object value) {
        invoke(descriptor(entity, property).getWriteMethod(), entity, value);
    }

    private static PropertyDescriptor descriptor(Object entity, String property) {
        try {
            return new PropertyDescriptor(property, entity.getClass());
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object invoke(Method method, Object entity, Object... args) {
        try {
            return method.invoke(entity, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
        }
    }
}
