package com.yd.saas.common.util;

import java.lang.reflect.Field;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    /** The field of that name declared by the object's class or a superclass; null if none or unreadable. */
    public static Object getFieldValue(Object obj, String name) {
        for (Class<?> cls = obj == null ? null : obj.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /** Follows the field names one after the other from obj; null where the path breaks. */
    public static Object getFieldRecursionValue(Object obj, String... path) {
        Object current = obj;
        for (String name : path) {
            if (current == null) {
                return null;
            }
            current = getFieldValue(current, name);
        }
        return current;
    }
}
