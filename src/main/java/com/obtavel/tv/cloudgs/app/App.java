/*
 * Holds app-wide constants: two fixed weight ratios, a page size of 12 and the Intent extra keys.
 */
package com.obtavel.tv.cloudgs.app;

public final class App {

    /**
     * Each ratio pairs a top and a bottom weight, 3 to 2 or 3 to 4; the fields are package-private
     * and the getters give public read access.
     */
    public enum WeightRatio {
        WR_3_2(3,2),WR_3_4(3,4);

        WeightRatio(int top,int bottom){
            this.top = top;
            this.bottom = bottom;
        }

        int top;
        int bottom;

        public int getTop() {
            return top;
        }

        public int getBottom() {
            return bottom;
        }
    }


    public static final int PAGE_SIZE = 12;

    public static class Key {
        // Intent 传递数据的key
        public static final String KEY_EXTRA_ID = "zol.tv.cloudgs.KEY_EXTRA_ID";
        /**
         * Each key adds its own suffix to one shared prefix.
         */
        public static final String KEY_EXTRA_ID_2 = "zol.tv.cloudgs.KEY_EXTRA_ID_2";
        public static final String KEY_EXTRA_DATA = "zol.tv.cloudgs.KEY_EXTRA_DATA";
        public static final String KEY_EXTRA_STATE = "zol.tv.cloudgs.KEY_EXTRA_STATE";
        public static final String KEY_EXTRA_CONTENT = "zol.tv.cloudgs.KEY_EXTRA_CONTENT";
        public static final String KEY_EXTRA_POSITION = "zol.tv.cloudgs.KEY_EXTRA_POSITION";
    }
}
