/*
 * Walks the class chain from the object's own class up to, but not including, Object; a null
 * object gives "{}".
 */
package com.yd.saas.config.utils.json;

import com.yd.saas.config.utils.LogcatUtil;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Writes an object's non-null instance fields (its class and superclasses) as a JSON object. */
public class Yson {
    public String toJson(Object obj) {
        JSONObject json = new JSONObject();
        for (Class<?> cls = obj == null ? null : obj.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                // Statics and compiler-made fields, such as an inner class's outer reference, are
                // left out.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    // Subclass fields come first, so a superclass field it shadows is dropped.
                    if (value != null && !json.has(field.getName())) {
                        boolean plain = value instanceof String || value instanceof Number || value instanceof Boolean;
                        // Anything not a string, number or boolean becomes its toString text, e.g.
                        // a list field becomes "[a, b]" rather than a nested array.
                        json.put(field.getName(), plain ? value : String.valueOf(value));
                    }
                } catch (Exception e) {
                    // A field that cannot be read or put, such as a NaN double, is logged and
                    // skipped.
                    LogcatUtil.d("YdSDK-Yson", field.getName() + ": " + e);
                }
            }
        }
        return json.toString();
    }
}
