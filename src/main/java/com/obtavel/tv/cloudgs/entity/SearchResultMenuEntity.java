/*
 * Holds one search-result menu option as a code and a name, plus an isChecked flag for the
 * selected state.
 */
package com.obtavel.tv.cloudgs.entity;

public class SearchResultMenuEntity {
    public String name;
    public int code;
    public boolean isChecked;

    public SearchResultMenuEntity() {
    }

    public SearchResultMenuEntity(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
