/*
 * Shared constants: a Glide RequestOptions that shows the same default drawable while loading and
 * on error, and nested Assessment groups of int states and string values. Callers compare against
 * these fields, so a changed value must match whatever data they are checked against.
 */
package com.weldemex.itembank.utils;

import com.bumptech.glide.request.RequestOptions;
import com.weldemex.itembank.R;

public class Constants {
    public final static int OPEN_IMAGE_GALLERY = 101;

    public final static RequestOptions IMAGE_DEFAULT_OPTION = new RequestOptions()
            .placeholder(R.drawable.item_card_bg_default_image) // 设置默认的占位图片
            .error(R.drawable.item_card_bg_default_image);// 设置加载失败时显示的图片

    public static class Assessment {
        public final static class State {
            public final static int DO = 0;
            public final static int ANALYSIS = 1;
        }

        /**
         * The four values 0 to 3 are distinct, so a single int field can hold any one of them.
         */
        public final static class OptionState {
            public final static int UNSELECTED = 0;
            public final static int SELECTED = 1;

            public final static int RIGHT = 2;
            public final static int WRONG = 3;
        }

        public final static class DoType {
            public final static String DO = "do";
            public final static String REDO = "redo";
        }

        public final static class Result {
            public final static String NODO = "nodo";
            public final static String DOING = "doing";
            public final static String REVIEWING = "reviewing";
            public final static String FINISHED = "finished";
        }

        public final static class TestMode {
            public final static String NORMAL = "normal";
            public final static String REALTIME = "realTime";
        }
    }
}
