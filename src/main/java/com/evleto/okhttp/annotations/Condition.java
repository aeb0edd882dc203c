/*
 * Lists the conditions that a SerializedRepair annotation can name.
 */
package com.evleto.okhttp.annotations;

/**
 * 逻辑判断条件。
 */
public enum Condition {
    EMPTY,
    NUMBER,
    HTML

}
