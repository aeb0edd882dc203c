/*
 * Walks parsed response objects by reflection and rewrites fields marked with SerializedRepair
 * according to their condition. processResetValue recurses into collections, and into the value of
 * an isObject field before that field is tested. matches decides whether a field's current value
 * needs repair. toFieldType turns the string targetValue into the field's type.
 */
package com.evleto.okhttp.util;

import android.text.Html;
import android.text.TextUtils;

import com.evleto.okhttp.annotations.Condition;
import com.evleto.okhttp.annotations.SerializedRepair;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * 按字段上的 {@link SerializedRepair} 修正解析后的数据：
 * <ul>
 * <li>isObject：字段是嵌套对象（或对象列表），对它递归修正；</li>
 * <li>EMPTY：字段为 null 或空（空字符串、空集合）时取 targetValue；targetObj 不是 Object 时取
 * targetObj 的新实例；</li>
 * <li>NUMBER：字符串字段不是数字时取 targetValue；</li>
 * <li>HTML：字符串字段去掉 HTML 标签并还原转义字符。</li>
 * </ul>
 */
public class AnnotationProcessor {

    private AnnotationProcessor() {
    }

    /**
     * 修正 obj（或集合中的每个元素）；null 不处理。
     */
    public static void processResetValue(Object obj) throws IllegalAccessException, InstantiationException {
        if (obj == null) {
            return;
        }
        if (obj instanceof Collection) {
            for (Object item : (Collection<?>) obj) {
                processResetValue(item);
            }
            return;
        }
        // Walks up the class chain, so annotated fields declared in superclasses are repaired too.
        // Object itself is not scanned.
        for (Class<?> cls = obj.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                SerializedRepair repair = field.getAnnotation(SerializedRepair.class);
                // Static fields are skipped even when annotated.
                if (repair == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // setAccessible lets private fields be read and written.
                field.setAccessible(true);
                Object value = field.get(obj);
                // Nested repair runs first, so an isObject field can still be replaced afterwards
                // if its value meets the condition.
                if (repair.isObject()) {
                    processResetValue(value);
                }
                if (!matches(repair.condition(), value)) {
                    continue;
                }
                // HTML always rewrites the string. Otherwise a targetObj other than Object takes
                // precedence over targetValue.
                if (repair.condition() == Condition.HTML) {
                    field.set(obj, Html.fromHtml((String) value).toString().trim());
                } else if (repair.targetObj() != Object.class) {
                    // newInstance needs an accessible no-argument constructor. Otherwise it throws
                    // InstantiationException or IllegalAccessException out to the caller.
                    field.set(obj, repair.targetObj().newInstance());
                } else {
                    Object target = toFieldType(field.getType(), repair.targetValue());
                    // For a primitive field, Field.set unwraps the boxed value from toFieldType.
                    if (target != null) {
                        field.set(obj, target);
                    }
                }
            }
        }
    }

    private static boolean matches(Condition condition, Object value) {
        switch (condition) {
            case EMPTY:
                return value == null
                        || (value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value))
                        || (value instanceof Collection && ((Collection<?>) value).isEmpty());
            case NUMBER:
                // Only String values are tested. " 12.5 " parses as a number after trimming, while
                // "abc" and "" fail and so match.
                return value instanceof String && !isNumber((String) value);
            case HTML:
                return value instanceof String;
            default:
                return false;
        }
    }

    private static boolean isNumber(String value) {
        try {
            Double.parseDouble(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * targetValue 转为字段的类型；不能转换时为 null（字段不变）。
     */
    private static Object toFieldType(Class<?> type, String value) {
        try {
            if (type == String.class || type == CharSequence.class) return value;
            // A non-numeric targetValue for a numeric field throws NumberFormatException, which
            // the catch turns into null. Boolean.valueOf never throws and gives false for anything
            // other than true in any case.
            if (type == int.class || type == Integer.class) return Integer.valueOf(value);
            if (type == long.class || type == Long.class) return Long.valueOf(value);
            if (type == double.class || type == Double.class) return Double.valueOf(value);
            if (type == float.class || type == Float.class) return Float.valueOf(value);
            if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
        // Any other field type, such as a list or a nested object, gets null and the field is left
        // alone.
        return null;
    }
}
