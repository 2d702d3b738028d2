package com.letv.component.datastatistics;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165186;
        public static final int activity_vertical_margin = 2131165187;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130838718;
    }
    public static final class id {
        public static final int action_settings = 2131493784;
    }
    public static final class layout {
        public static final int activity_main = 2130903047;
    }
    public static final class menu {
        public static final int main = 2131558400;
    }
    public static final class string {
        public static final int action_settings = 2131296268;
        public static final int app_name = 2131296267;
        public static final int hello_world = 2131296271;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131361794;
        public static final int AppTheme = 2131361795;
    }
}
