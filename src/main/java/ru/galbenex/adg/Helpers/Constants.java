/*
 * Groups the app's fixed values as static final fields in nested holder classes: preference keys,
 * server addresses and script paths, message-type strings, request codes, validation regexes,
 * status numbers and drawer item codes. None of the holders carries state or behaviour. Strings
 * and primitives set from literals are compile-time constants, which Java copies into each class
 * that reads them, so a changed value reaches a caller only when that caller is recompiled.
 */
package ru.galbenex.adg.Helpers;

public final class Constants {

    public static final String MY_PRIVATE_PREFENCESES = "MyPrefs";

	/**
	 * Request code 159 differs from PERMISSIONS 111, 222 and 333 and from GCM's 9000, so a result
	 * callback can tell every one of them apart.
	 */
	public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 159;

    /**
     * Same text as URLs.USERS_PROFILE_ICON, but a separate literal, so editing one leaves the
     * other unchanged.
     */
    public static final String URL_BASE_USER_PIC = "http://diet-app.example/loseweight/images/users/profile/";
    /**
     * Complete request addresses with fixed query strings; nothing is substituted into them here.
     */
    public static final String URL_VK_GROUP_USERS_COUNT = "https://api.vk.com/method/groups.getById?group_id=YOUR_GROUP_ID&fields=members_count";
    public static final String URL_OK_GROUP_USERS_COUNT = "https://api.ok.ru/fb.do?application_key=YOUR_APPLICATION_KEY&method=group.getInfo&uids=YOUR_GROUP_ID&format=json&fields=members_count&sig=YOUR_SIGNATURE";

    /**
     * Private constructor keeps the outer holder from being instantiated.
     */
    private Constants() {}

    public static final class METRIKA {
        public static final String API_KEY = "YOUR_METRIKA_API_KEY";
    }

    public static final class URLs {
        /**
         * MAIN_SCRIPTS ends with a slash, so appending paths such as "Nika/nika.php" needs no
         * separator. Entries built with MAIN_SCRIPTS are full addresses; those without it hold
         * only a relative script path.
         */
        public static final String MAIN_SCRIPTS = "https://diet-app.example/loseweight/";
        public static final String MAIN_IMAGES = "http://diet-app.example/loseweight/images/";
        /**
         * Equals MAIN_IMAGES followed by "users/profile/", yet is written as its own literal, so
         * changing MAIN_IMAGES does not update it.
         */
        public static final String USERS_PROFILE_ICON = "http://diet-app.example/loseweight/images/users/profile/";

        public static final String REG_DEVICE_GCM_ID = "reg_device_id.php";
        /**
         * Joining two constants with + yields another compile-time constant, so this value is also
         * copied into callers.
         */
        public static final String NIKA_GET_BANNER_DATA_URL = MAIN_SCRIPTS + "Nika/nika.php";
        public static final String UPDATE_USER_LIKES = MAIN_SCRIPTS + "updateUserLike.php";
        public static final String DELETE_USER_FROM_DB = "deleteUserFromDB.php";
        public static final String GET_LIKE_AND_COMMENT_COUNT = MAIN_SCRIPTS + "getLikeAndCommentCount.php";
        public static final String CHANGE_USER_NAME_AND_FAMILY = "userInfo/changeNameFamily.php";
        public static final String CHANGE_USER_PASSWORD = "userInfo/changePassword.php";
        public static final String CHANGE_SWITCHERS = "userInfo/changeSwitchers.php";
        public static final String CHANGE_USER_CITY_ID = "userInfo/changeCity.php";
        public static final String CHANGE_USER_DR = "userInfo/changeDR.php";
        public static final String GET_ALL_FRIENDS = "V4.0/getAllFriends.php";
        public static final String GET_ALL_CONVERSATIONS = "getAllConversations.php";
        public static final String GET_ALL_MESSAGES = "getAllMessages.php";
        public static final String SEND_PRIVATE_MESSAGE = "sendPrivateMessage.php";
        public static final String SEND_MESSAGE_TO_CHAT = "sendMessageToChat.php";
        public static final String SET_ALL_MESSAGE_READED = "setAllMessagesReaded.php";
    }

    public static final class RESPONSE_MESSAGES {
        public static final String SUCCESS = "success";
    }

    public static final class GCM {
        public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";//id консоли разработчика API
        public static final String GCMREGID = "gcmregid";
        public static final String REGDEVICE = "regdevice";
        public static final String GLOBAL_RECEIVER = "globalReceiver";
        public static final String LOCAL_RECEIVER = "localReceiver";
        public static final String DEVICEID = "deviceid";
        /**
         * REGDEVICE and REGDEVICEs hold the same string, so a comparison against one also matches
         * the other.
         */
        public static final String REGDEVICEs = "regdevice";
        public static final String READALLMESAGE = "readallmessage";
        public static final String UPDATE = "update";
        public static final String UPDATE_FON = "update_fon";
        public static final String SINCHRONIZE = "sinchronize";
        public static final String NEWMESSAGE = "newmessage";
        public static final String NEWFRIEND = "newfriend";
        public static final String COMMENTS_ANSWER = "commentsanswer";
        public static final String REMOVED_FROMFRIEND = "removedfromfriend";
        public static final String MYDIFFTIME = "mydifftime";
        public static final String REGISTRATION_COMPLETE = "registrationComplete";
        /**
         * An int request code among string keys; 9000 does not collide with the other request
         * codes in this class.
         */
        public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
        public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
        public static final String LAST_REGISTERED_USER_SERVER_PID = "lastRegisteredUserServerPid";
        public static final String USER_PID = "userPid";

        public static final String NEW_CHAT_MESSAGE = "newChatMessage";
        public static final String NEW_CHAT_MESSAGE_FOR_YOU = "newChatMessageForYou";
        public static final String NEW_PRIVATE_MESSAGE = "newPrivateMessage";
        public static final String NEW_CHAT_REPLY = "newChatReply";
        public static final String ALL_MESSAGES_HAS_READED = "AllMessagesHasReaded";
        public static final String MESSAGE = "message";
        public static final String GCM_WORKED = "GCMHasWorked";
    }

    public static class Config {
        /**
         * A compile-time true, so any branch guarded by it is always taken and its alternative can
         * be dropped by the compiler.
         */
        public static final boolean DEVELOPER_MODE = true;
    }

    public static final class PREFERENCES {
        /**
         * Preference key kept apart from PREF_CODES, whose keys PrefHelper reads and writes.
         */
        public final static String SELECTED_USER_SERVER_PID = "selected_user_server_pid";
    }

    /**
     * In Java \w already includes the underscore and, without the Unicode flag, only ASCII letters
     * and digits: "ab" fails on length and "user_1" matches. For the password, each lookahead
     * scans from the start: "Ab1" passes, "ab1" fails for lacking a capital, "Ab 1" fails on the
     * space. The password pattern has no anchors, so String.matches or Matcher.matches test the
     * whole input while find can accept a substring.
     */
    public static final class PATTERNS {
        //Ник может содержать:
        // Цифры
        // Английские буквы
        // Подчеркивание
        // 3 - 18 символов
        public static final String USERNAME_PATTERN = "^[\\w_]{3,18}$";
        //Пароль должен содержать:
        // Хотя бы одну цифру
        // Хотя бы одну заглавную и одну строчную английскую букву
        // Без пробелов
        // Длина пароля 3 - 30 символов
        public static final String PASSWORD_PATTERN = "(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{3,30}";
    }

    public static final class Camera1 {
        public static final class ERROR_CODES {
            /**
             * Codes 0 to 3, each distinct within this holder.
             */
            public static final int ONLY_1_CAMERA_EXIST = 0;
            public static final int NO_CAMERA_EXIST = 1;
            public static final int UNABLE_TO_TAKE_PHOTO = 2;
            public static final int UNCNOUN_CAMERA_ID = 3;
        }
    }

    public static final class PERMISSIONS {
        public static final int CAMERA = 111;
        public static final int TELEPHONE = 333;
        public static final int MEMORY = 222;
    }

    public static final class PREF_CODES {
        /**
         * Keys PrefHelper uses: LOGIN and PASSWORD hold strings, NO_CHECK_UPDATES a boolean.
         */
        public static final String LOGIN = "login";
        public static final String PASSWORD = "password";
        public static final String EMAIL = "email";
        public static final String NO_CHECK_UPDATES = "no_check_updates";
    }


    public static final class CIV {
        /**
         * Result codes are scoped by holder and repeat across holders: "not registered" is 1 here
         * and in VCAL_CODES.ERROR but 0 in COMMENTS_ADAPTER_CODES, so a bare number means nothing
         * without its holder.
         */
        public static final int USER_IS_NOT_REGISTERED = 1;
        public static final int ERROR_EMPTY_MESSAGE = 0;
        public static final int SEND_TO_YOU_ERROR = 2;
    }

    public static final class VCAL_CODES {
        public static final class ERROR {
            public static final int NO_COMMENTS = 0;
            public static final int USER_NOT_REGISTERED = 1;
        }
    }

    public static final class COMMENTS_ADAPTER_CODES {
        public static final int USER_NOT_REGISTERED = 0;
        public static final int USER_PROFILE_CLOSED = 1;
        public static final int USER_THIS_IS_YOU = 2;
    }

    public static final class ProfileSwitchers {
        /**
         * Plain ints 1 to 3, not bit flags: 1 | 2 gives 3, which is CLOSED_PROFILE, so values
         * cannot be combined by OR.
         */
        public static final int CLOSED_PROFILE = 3;
        public static final int ALLOW_FIND_FRIENDS = 2;
        public static final int ALLOW_FIND_ME = 1;
    }

    public static final class DRAWER_CODES {
        /**
         * Every code is distinct, grouped in 1400–1402, 1503–1513 and 1600–1611; a new code must
         * avoid these to stay unique.
         */
        public static final int CHAT = 1505;
        public static final int MY_PROFILE = 1504;
        public static final int SETTINGS = 1608;
        public static final int FRIENDS = 1507;
        public static final int PROFILE_ADD = 1400;
        public static final int PROFILE_REMOVE = 1401;
        public static final int PROFILE = 1402;
        public static final int MESSAGES = 1506;
        public static final int REPLIES = 1508;
        public static final int DIETY_PLUS = 1510;
        public static final int DNEVNIK = 1512;
        public static final int RASCHETY = 1511;
        public static final int KOSMETIK = 1513;
        public static final int ABOUT = 1607;
        public static final int BOOKS_FOR_MOTIVATION = 1605;
        public static final int DISABLE_ADS = 1606;
        public static final int VK_GROUP = 1601;
        public static final int OK_GROUP = 1602;
        public static final int INSTAGRAM_PAGE = 1603;
        public static final int DIVIDER_SOOBSHESTVO = 1503;
        public static final int DIVIDER_MAIN_MENU = 1509;
        public static final int DIVIDER_PROJECT = 1609;
        public static final int DIVIDER_SOCIAL = 1600;
        public static final int SITE_LEGKO_DIETA_RU = 1604;
        public static final int ITEM_PROJECT = 1610;
        public static final int TELEGRAMM_GROUP = 1611;
    }

    public static class GUAM {
        public static class CODES {
            /**
             * Codes 0 to 7, one per topic, parallel by field name to FILES and LINKS; no code here
             * maps one holder to another.
             */
            public static final int OBERTIVANIE = 0;
            public static final int OT_CELLULITA = 1;
            public static final int PLOSKIY_ZHIVOT = 2;
            public static final int BEREMENNYM = 3;
            public static final int OT_RASTYAZHEK = 4;
            public static final int OT_OTEKOV = 5;
            public static final int VOLOSY = 6;
            public static final int MAIN = 7;
        }

        public static final class FILES {
            /**
             * The strings do not always equal the lowercased field name: BEREMENNYM is
             * "beremennim" and VOLOSY is "volos".
             */
            public static final String OBERTIVANIE = "obertivanie";
            public static final String OT_CELLULITA = "ot_cellulita";
            public static final String PLOSKIY_ZHIVOT = "ploskiy_zhivot";
            public static final String BEREMENNYM = "beremennim";
            public static final String OT_RASTYAZHEK = "ot_rastyazhek";
            public static final String OT_OTEKOV = "ot_otekov";
            public static final String VOLOSY = "volos";
            public static final String MAIN = "main";
        }

        public static class LINKS {
            /**
             * Each topic name is paired with an external page address; none is derived from CODES
             * or FILES.
             */
            public static final String OBERTIVANIE = "http://partner-shop.example/extlinks/recommended/slim2.html";
            public static final String OT_CELLULITA = "http://partner-shop.example/extlinks/recommended/slim1.html";
            public static final String PLOSKIY_ZHIVOT = "http://partner-shop.example/extlinks/recommended/slim3.html";
            public static final String BEREMENNYM = "http://partner-shop.example/extlinks/recommended/slim4.html";
            public static final String OT_RASTYAZHEK = "http://partner-shop.example/extlinks/recommended/slim5.html";
            public static final String OT_OTEKOV = "http://partner-shop.example/extlinks/recommended/slim6.html";
            public static final String VOLOSY = "http://partner-shop.example/extlinks/recommended/slim8.html";
            public static final String MAIN = "http://partner-shop.example/extlinks/recommended/slim7.html";

        }
    }
    /**
     * Numbered opposite to PHOTO_SELECTOR, where GALLERY is 0 and CAMERA 1, so the two sets cannot
     * be interchanged.
     */
    public static final int ITEM_CAMERA = 0;
    public static final int ITEM_GALLERY = 1;

    public static final class PHOTO_SELECTOR {
        public static final int GALLERY = 0;
        public static final int CAMERA = 1;

    }

    public static class UserStatus {
        /**
         * OFFLINE is 0, ONLINE 1 and LAST_10_MINUTE 2, so the numbers do not rise with recency.
         */
        public static final int ONLINE = 1;
        public static final int LAST_10_MINUTE = 2;
        public static final int OFFLINE = 0;
    }

    public static class UserWebStatus {
        /**
         * 0 and 1 are unknown and offline, 2–8 busy per platform, 9–15 online per platform; the
         * online code is the busy code plus 7, e.g. BUSY_IOS 3 + 7 = ONLINE_IOS 10.
         */
        public static final int UNKNOWN = 0;
        public static final int OFFLINE = 1;
        public static final int BUSY_ANDROID = 2;
        public static final int BUSY_IOS = 3;
        public static final int BUSY_WINDOWS_PHONE = 4;
        public static final int BUSY_WINDOWS_DESKTOP = 5;
        public static final int BUSY_MAC_DESKTOP = 6;
        public static final int BUSY_WEB = 7;
        public static final int BUSY_OTHER = 8;
        public static final int ONLINE_ANDROID = 9;
        public static final int ONLINE_IOS = 10;
        public static final int ONLINE_WINDOWS_PHONE = 11;
        public static final int ONLINE_WINDOWS_DESKTOP = 12;
        public static final int ONLINE_MAC_DESKTOP = 13;
        public static final int ONLINE_WEB = 14;
        public static final int ONLINE_OTHER = 15;
    }

    public static class YAROSLAV_VIDEO {

        /**
         * Two distinct type flags; VIDEO_1 to VIDEO_8 are opaque identifier strings kept as
         * literals.
         */
        public static final int TYPE_WEBVIEW = 0;
        public static final int TYPE_YOUTUBE = 1;
        public static final String VIDEO_1 = "xPh95kAQm3k";

        public static final String VIDEO_2 = "Md6LBts7TFg";

        public static final String VIDEO_3 = "mCMnYrJTZt4";

        public static final String VIDEO_4 = "6XPJ290lzwo";

        public static final String VIDEO_5 = "uQxI8H_lXkY";

        public static final String VIDEO_6 = "QoXpEcEm3Ko";

        public static final String VIDEO_7 = "rOFwH-wjZoI";

        public static final String VIDEO_8 = "Npqmqry752Q";

    }

}
