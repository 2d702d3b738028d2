package com.letv.component.camera;

/**
 * Wrapper class for the resources.
 */
public final class R {

    /**
     * Style class contains all style identifier.
     */
    public static final class style {

        /**
         * The ResId of app's theme;
         */
        public static final int AppBaseTheme = 0x7f0a0002;

        /**
         * The ResId of app's theme;
         */
        public static final int AppTheme = 0x7f0a0003;
    }

    /**
     * Layout class contains all layout identifier.
     */
    public static final class layout {

        /**
         * The ResId of app's main layout.
         */
        public static final int activity_main = 0x7f030007;
    }

    /**
     * Menu class contains all menu identifier.
     */
    public static final class menu {

        /**
         * The ResId of app's main menu.
         */
        public static final int main = 0x7f0d0000;
    }

    /**
     * Drawable class contains all drawable identifier.
     */
    public static final class drawable {

        /**
         * The ResId of app's drawable.
         */
        public static final int ic_launcher = 0x7f0204be;
    }

    /**
     * Dimen class contains all dimen identifier.
     */
    public static final class dimen {

        /**
         * The ResId of app's dimen.
         */
        public static final int activity_horizontal_margin = 0x7f070002;

        /**
         * The ResId of app's dimen.
         */
        public static final int activity_vertical_margin = 0x7f070003;
    }

    /**
     * String class contains all String identifier.
     */
    public static final class string {

        /**
         * The ResId of app's name.
         */
        public static final int app_name = 0x7f09000b;

        /**
         * String Item.
         */
        public static final int action_settings = 0x7f09000c;

        /**
         * String Item.
         */
        public static final int hello_world = 0x7f09000f;

        /**
         * String Item.
         */
        public static final int error = 0x7f090020;

        /**
         * String Item.
         */
        public static final int error_confirm = 0x7f090021;
    }

    /**
     * Id class contains all id identifier.
     */
    public static final class id {

        /**
         * The ResId of the settings action.
         */
        public static final int action_settings = 0x7f0c0398;
    }

}
