/*
 * Checks what AnnotationProcessor.processResetValue does to fields marked with SerializedRepair,
 * on a Shelf that holds one Goods and a list of two. EMPTY replaces null or "" with targetValue
 * converted to the field's type, or with a new targetObj instance. NUMBER replaces non-numeric
 * text such as "abc" or "", while HTML strips tags and decodes entities but leaves null alone.
 * isObject repairs a nested object and each element of a list.
 */
package com.evleto.okhttp;

import static org.junit.Assert.assertEquals;

import com.evleto.okhttp.annotations.Condition;
import com.evleto.okhttp.annotations.SerializedRepair;
import com.evleto.okhttp.util.AnnotationProcessor;
import com.obtavel.tv.cloudgs.AppTestCase;

import org.junit.Test;

import java.util.*;

public class AnnotationProcessorTest extends AppTestCase {

    static class Goods {
        @SerializedRepair(condition = Condition.EMPTY, targetValue = "无") String name;
        @SerializedRepair(condition = Condition.EMPTY, targetValue = "5") Integer stock;
        @SerializedRepair(condition = Condition.NUMBER, targetValue = "0") String price;
        @SerializedRepair(condition = Condition.HTML) String html;
        @SerializedRepair(condition = Condition.EMPTY, targetObj = ArrayList.class) List<String> images;

        Goods(String name, String price, String html) {
            this.name = name;
            this.price = price;
            this.html = html;
        }

        List<Object> values() {
            return Arrays.asList(name, stock, price, html, images);
        }
    }

    static class Shelf {
        @SerializedRepair(condition = Condition.EMPTY, isObject = true) Goods top;
        @SerializedRepair(condition = Condition.EMPTY, isObject = true) List<Goods> rows;
    }

    @Test
    public void repairsEmptyNumberHtmlAndNestedFields() throws Exception {
        Shelf shelf = new Shelf();
        shelf.top = new Goods("", "abc", "<p>满100&amp;减20</p>");
        shelf.rows = Arrays.asList(new Goods("耳机", "12.5", null), new Goods(null, "", "a"));
        AnnotationProcessor.processResetValue(shelf);
        // A null root must be accepted without throwing.
        AnnotationProcessor.processResetValue(null);
        assertEquals(Arrays.asList("无", 5, "0", "满100&减20", new ArrayList<>()), shelf.top.values());
        assertEquals(Arrays.asList("耳机", 5, "12.5", null, new ArrayList<>()), shelf.rows.get(0).values());
        assertEquals(Arrays.asList("无", 5, "0", "a", new ArrayList<>()), shelf.rows.get(1).values());
    }
}
