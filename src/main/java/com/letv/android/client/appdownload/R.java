package com.letv.android.client.appdownload;

public final class R {

    public static final class dimen {
        public static final int activity_vertical_margin=0x7f070003;
        public static final int activity_horizontal_margin=0x7f070002;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0204be;
    }
    public static final class menu {
        public static final int main=0x7f0d0000;
    }
    public static final class id {
        public static final int action_settings=0x7f0c0398;
    }
    public static final class string {
        public static final int toast_sdcard_low=0x7f0900a3;
        public static final int app_name=0x7f09000b;
        public static final int action_settings=0x7f09000c;
        public static final int hello_world=0x7f09000f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0002;
        public static final int AppTheme=0x7f0a0003;
    }
}
