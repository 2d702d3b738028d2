package com.letv.common;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0204be;
    }
    public static final class layout {
        public static final int activity_main=0x7f030007;
        public static final int activity_upload_list=0x7f03000d;
        public static final int upload_list_item=0x7f03008c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070002;
        public static final int activity_vertical_margin=0x7f070003;
    }
    public static final class string {
        public static final int action_compose=0x7f09000e;
        public static final int action_search=0x7f09000d;
        public static final int action_settings=0x7f09000c;
        public static final int app_name=0x7f09000b;
        public static final int hello_world=0x7f09000f;
        public static final int netchange_wifi_2_2G3G=0x7f09001f;
        public static final int up_comp_list_status_prompt=0x7f090013;
        public static final int up_fail_list_status_prompt=0x7f090014;
        public static final int up_load_add_to_down_load_fail=0x7f09001a;
        public static final int up_load_error_status_prompt=0x7f090015;
        public static final int up_load_no_net_prompt=0x7f09001b;
        public static final int up_load_no_wifi_prompt=0x7f09001c;
        public static final int up_load_notify_content_file_lack_space=0x7f090017;
        public static final int up_load_notify_content_file_not_found=0x7f090016;
        public static final int up_load_notify_content_net_error=0x7f090018;
        public static final int up_load_notify_content_success=0x7f09001e;
        public static final int up_load_notify_title=0x7f09001d;
        public static final int up_load_queue_complete=0x7f090019;
        public static final int up_loading_list_status_prompt=0x7f090010;
        public static final int up_stop_list_status_prompt=0x7f090012;
        public static final int up_wait_list_status_prompt=0x7f090011;
    }
    public static final class menu {
        public static final int main=0x7f0d0000;
    }
    public static final class id {
        public static final int upload_list_view=0x7f0c009d;

    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0002;
        public static final int AppTheme=0x7f0a0003;
    }
}
