package com.weldemex.zhixiang;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131099888;

        public static int purple_200 = 2131101357;

        public static int purple_500 = 2131101358;

        public static int purple_700 = 2131101359;

        public static int teal_200 = 2131101416;

        public static int teal_700 = 2131101417;

        public static int white = 2131101468;

        private color() {
        }
    }

    public static final class drawable {
        public static int app_splash = 2131230939;

        public static int app_splash_logo = 2131230940;

        public static int ic_launcher_background = 2131232691;

        public static int ic_launcher_foreground = 2131232692;

        public static int splash_1 = 2131233790;

        public static int splash_2 = 2131233791;

        public static int splash_3 = 2131233792;

        public static int splash_4 = 2131233793;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_start = 2131493003;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int icon = 2131689474;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131886184;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_ZhiXiangAndroid = 2131952360;

        public static int kuozhiV2StartTheme = 2131953014;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082689;

        public static int data_extraction_rules = 2132082693;

        public static int plugins = 2132082701;

        private xml() {
        }
    }
}
