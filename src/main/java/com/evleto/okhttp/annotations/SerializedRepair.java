/*
 * Runtime-retained marker for fields and methods whose values need repair under a Condition, with
 * an optional target class, target value and object flag.
 */
package com.evleto.okhttp.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要按条件修正取值的字段或方法。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SerializedRepair {

    Condition condition();

    Class<?> targetObj() default Object.class;

    String targetValue() default "";

    boolean isObject() default false;
}
