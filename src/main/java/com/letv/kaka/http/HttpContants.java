/*
 * Gathers the string constants the HTTP layer needs: base addresses of several services, request
 * parameter names, and route strings grouped into nested interfaces by feature (version, user,
 * weather, watermark, tag autocomplete, template, video, page and tags). The nested interfaces
 * only act as namespaces for static final fields, so values are referenced as, for example,
 * user_api.USER_SIGNIN. Because these are compile-time String constants, Java inlines them into
 * the classes that use them, so a changed value only takes effect in classes that are recompiled.
 */
package com.letv.kaka.http;

public class HttpContants {

    /**
     * DAKA_BASE_URL and KAKA_BASE_URL both end in "?r=", so a route such as user_api.USER_SIGNIN
     * appended to either becomes the value of the r query parameter, e.g. index.php?r=user/login;
     * this is why the route strings carry no leading slash.
     */
    public static final String DAKA_BASE_URL = "http://mobile.service-a.example/index.php?r=";
    public static final String KAKA_BASE_URL = "http://api.service-b.example/index.php?r=";
    public static final String KAKA_UPLOAD_URL = "http://cloud.service-d.example";

    /**
     * KAKA_NEW_BASE_URL and KAKA_NEW_UPLOAD_URL hold the same host string, but they are separate
     * constants, so editing one does not change the other.
     */
    public static final String KAKA_NEW_BASE_URL = "http://api.service-c.example";
    public static final String KAKA_NEW_TEST_LOGIN = "http://10.58.105.195:9000/api";
    /**
     * The same route value is also declared as video_api.VIDEO_SWITCH_SHAREOPEN; keeping the two
     * equal requires editing both.
     */
    public static final String VIDEO_SWITCH_SHAREOPEN = "video/switch/shareopen";

    public static final String KAKA_NEW_UPLOAD_URL = "http://api.service-c.example";

    public static final String SHARE_URL = "http://share.service-e.example/play/";

    public static final String VERSION_DOWNLOAD = "http://www.service-f.example/vc/ver.php";

    //refresh token
    public static final String refresh_token_url = "http://mobile.service-a.example/token.php";

    /**
     * Names of parameters shared across requests; UID_KEY here and user_parameters.UID_KEY both
     * hold "uid".
     */
    public interface public_parameters {

        public static final String AGENT_KEY = "agent";

        public static final String SIGN_KEY = "sign";

        public static final String NONCE_KEY = "nonce";

        public static final String UID_KEY = "uid";

        public static final String VERSION_KEY = "version";

    }

    public interface common_header_parameters {

        /**
         * The only int constant in the class; every other constant is a String.
         */
        public static final int FROM = 2;

    }

    public interface user_parameters {

        public static final String MAIL_KEY = "mail";

        public static final String UID_KEY = "uid";

        /**
         * Unlike every other key and route in this class, this value starts with a slash.
         */
        public static final String UPLOAD_HEAD_ICON_KEY = "/updateAvatar";

    }

    public interface weather_parameters {

        public static final String CITY_KEY = "city";

    }

    public interface video_parameters {

        public static final String LAT_KEY = "lat";

        public static final String LON_KEY = "lon";

    }

    /**
     * 版本更新
     */
    public interface version_api {

        public static final String VERSION_UPDATE = "version/contor";

    }

    /**
     * 登录 注册 修改密码等
     */
    public interface user_api {

        /** 登录 */
        public static final String USER_SIGNIN = "user/login";
        /** 注册 */
        public static final String USER_SIGNUP = "user/signup";
        /** 获取用户信息 */
        public static final String USER_INFO = "user/info";
        /** 修改用户信息 */
        public static final String USER_SET = "user/set";
        /** 修改密码 */
        public static final String USER_PASSWD = "user/passwd";

    }

    /**
     * 天气
     */
    public interface weather_api {

        public static final String WEATHER_SHOW = "weather/show";

    }

    /**
     * 水印列表
     */
    public interface watermark_api {

        public static final String WATERMRK_LIST = "watermark/list";

    }

    /**
     * 获取自动补完数据
     */
    public interface add_tag_autocomplete_api {

        public static final String AUTO_COMPLETE = "auto_complete";

    }

    /**
     * 模板列表
     */
    public interface tpl_api {

        public static final String TPL_LIST = "tpl/list";

    }

    /**
     * VERSION_DOWN sits among the video routes although its value uses the version/ prefix, like
     * version_api.VERSION_UPDATE.
     */
    public interface video_api {

        public static final String VERSION_DOWN = "version/down";

        /** 创建视频 */
        public static final String VIDEO_CREATE = "video/create";
        /** 上传视频到云端 */
        public static final String VIDEO_CLOUD = "video/cloud";
        /** 签收接口 */
        public static final String VIDEO_CHECKIN = "video/checkin";

        /** 回调接口 */
        public static final String VIDEO_CALLBACK = "video/callback";

        /** 获取该用户的视频数 */
        public static final String VIDEO_COUNT = "video/count";
        /** 获取该用户的视频 */
        public static final String VIDEO_UGC = "video/ugc";
        /** 删除视频接口 */
        public static final String VIDEO_DEL = "video/del";
        /** 删除ugc视频接口 */
        public static final String VIDEO_UGC_DELETE = "video/ugc/DelUgcVideo";

        public static final String VIDEO_PURL = "video/purl";

        public static final String VIDEO_PLAY = "video/play";

        public static final String VIDEO_STARING = "video/sharing";

        public static final String VIDEO_SWITCH_SHAREOPEN = "video/switch/shareopen";

        //断点续传相关接口
        /** 获取上传凭证 */
        public static final String VIDEO_UPTOKEN = "video/uptoken";
        /** 初始化断点续传 */
        public static final String VIDEO_UPINIT = "video/upinit";
        /** 续传 */
        public static final String VIDEO_UPRESUME = "video/upresume";
    }

    public interface page_api {
        /** 个人页用户数据接口 */
        public static final String PAGE_UDATA = "page/udata";
        /** 个人页用户作品数接口 */
        public static final String PAGE_PINFO = "page/pinfo";
    }

    /**
     * 标签
     */
    public interface tags_api {

        /** 获取该标签所有视频  */
        public static final String TAGS_SHOW = "tags/show";
    }

}
