/*
 * Collects the SDK's shared constants: analytics category names, keys for bundles, intents and
 * saved data, payment method codes, screen and flow tags, request codes, in-app action URIs and
 * action names. No logic or state lives here. Each value is matched by equality where it is used,
 * so changing a value changes what every use compares against. Several values repeat across
 * constants, and the file mixes plain text, numeric strings and escaped Unicode.
 */
package com.mimenix.sdk.util;

public class Constant {
    /*==================Category measure===================*/
    public static final String CATE_LOGIN = "LOGIN";
    /**
     * Category names are upper-case tokens except CATE_MISS_PASSWORD and CATE_GET_LIST_PACKAGE,
     * whose values contain spaces, so code handling categories should not assume single words.
     */
    public static final String CATE_LOGIN_FACE = "LOGIN_FB";
    public static final String CATE_CONNECT_FB = "CONNECT_FB";
    public static final String CATE_CONNECT_GG = "CONNECT_GG";
    public static final String CATE_LOGIN_GG = "LOGIN_GG";
    public static final String CATE_LOGIN_QUICK = "LOGIN_QUICK";
    public static final String CATE_CHANGE_PHONENUMBER = "CHANGE_PHONENUMBER";
    public static final String CATE_CHANGE_EMAIL = "CHANGE_EMAIL";
    public static final String CATE_CHANGE_USERNAME = "CHANGE_USERNAME";
    public static final String CATE_REGISTER = "REGISTER";
    public static final String CATE_MISS_PASSWORD = "MISS PASSWORD";
    public static final String CATE_CMT = "CMT";
    public static final String CATE_UPDATE_PASS = "UPDATE_PASS";
    public static final String CATE_PAYMENT_CARD = "PAYMENT_CARD";
    public static final String CATE_GET_LIST_PACKAGE = "LAY DANH SACH THANH TOAN";
    public static final String CATE_INAPP_ITUNES = "INAPP_ITUNES";
    public static final String CATE_PAY_QUOCTE = "PAY_QUOCTE";
    public static final String CATE_PAY_NOIDIA = "PAY_NOIDIA";
    public static final String CATE_INAPP_GG = "INAPP_GG";
    public static final String CATE_UPDATE_PHONE = "UPDATE_PHONE";
    public static final String CATE_PAY_SMS = "PAY_SMS";
    public static final String CATE_PAY_VXU = "PAY_VXU";
    /*======================================================*/

    public static final String AUTO_LOGIN_ANDROID = "AUTOLOGIN_ANDROID";
    public static final String GAME_18_PLUS = "";
    /**
     * Most keys below are readable phrases rather than identifiers, and lookups compare the whole
     * string, so a changed space or letter stops an old key and its new form from matching.
     */
    public static final String SAVE_INFO_DEVICE_REMEMBER = "save info device remember";
    public static final String FLAG = "flag";
    public static final String TOTALCOIN_ACCOUNT = "totalcoin";
    public static final String TOTALPAY_ACCOUNT = "totalpay";
    /**
     * Payment method codes run from 1 to 5 with no gaps or repeats, and a switch over them relies
     * on each value staying distinct.
     */
    public static final int WALLET_CODE = 1;
    public static final int VISA_CODE = 2;
    public static final int VXU_CODE = 3;
    public static final int ATM_CODE = 4;
    public static final int CARD_CODE = 5;
    public static final String POPUP = "popup";
    public static final String SCREEN_SHOW = "SCREEN_SHOW";
    /**
     * URL, URL_PAYMENT, URL_VISA and URL_ICON hold descriptive key text, not addresses; the fixed
     * addresses in this file are the http values and the inapp action URIs.
     */
    public static final String URL = "url payment";
    public static final String PACKAGE_NUMBER_VXU = "package number vxu";
    public static final String PACKAGE_MONEY_NAME = "package number name";
    public static final String PACKAGE_MONEY_PAY_FOR = "package pay for";
    public static final String URL_PAYMENT = "url method payment";
    /**
     * This value and several later ones are written as Unicode escapes. Keep them as escapes when
     * editing so the exact character sequence, and anything that matches it, stays the same.
     */
    public static final String URL_VISA = "URL thanh to\u00e1n th\u1ebb visa";
    public static final String AMOUNT = "amount";
    public static final String TRANSACTION_ID = "transaction id";
    public static final String PRODUCT_ID = "product id recharge package";
    public static final String USER_NAME = "username momo";
    /**
     * URL_RESULT puts three slashes after the inapp scheme while the ACTION_ URIs below use two,
     * so an exact string comparison treats the two forms as different.
     */
    public static final String URL_RESULT = "inapp:///?action=result_addpackage";
    public static final String CODE = "code";
    public static final String URL_CANCEL_PAYMENT = "http://api.sandbox.sdkhost.example/bankgate/message.aspx?error=-3";
    public static final String URL_CANCEL_NGANLUONG = "http://api.sandbox.sdkhost.example/bankgate/pages/nganluong/nganluong.cancel.asp";
    public static final String PACKAGE_NUMBER_VND = "package number vnd";
    public static final String URL_ICON = "url icon another apps";
    public static final String VERIFY = "verify";
    public static final String IS_CARD = "is comfirm card";
    public static final String CHANGE_CONFIRM_LISTEN = "change confirm listen";
    public static final String AUTO_LOGIN = "auto login";
    public static final String CARD = "by card";
    /**
     * ACCOUNT through GET_TOKEN form a set of intent action tags, each a distinct phrase ending in
     * "by Intent"; a receiver can only tell them apart while every value stays unique.
     */
    public static final String ACCOUNT = "Action account by Intent";
    public static final String LOGIN = "Action login by Intent";
    public static final String LOGOUT = "Action logout by Intent";
    public static final String REGISTER = "Action register by Intent";
    public static final String CHANGE_PASS = "Action change_pass by Intent";
    public static final String GET_TOKEN = "Action get token by Intent";
    public static final String SHOW_LOGIN = "show login";
    public static final String SHOW_REGISTER = "show register screen";
    /**
     * Account field keys are short lowercase words such as "id" and "name", and they must differ
     * from each other to sit side by side in one bundle.
     */
    public static final String ID_ACCOUNT = "id";
    public static final String AVATAR_ACCOUNT = "avatar";
    public static final String NAME_ACCOUNT = "name";
    public static final String FULLNAME_ACCOUNT = "fullname";
    public static final String BIRTHDAY = "birthday";
    public static final String SOCIAL_ID = "social id";
    public static final String SOCIAL_NAME = "social name";
    public static final String SOCIAL_EMAIL = "social email";
    public static final String SOCIAL_GENDER = "social gender";
    public static final String CONNECT_TYPE = "social type";
    /**
     * The Facebook values here, TYPE_LOGIN_FACEBOOK and LOGIN_FACEBOOK are all "4", and the Google
     * values all "8"; if one group is changed alone, the others stop comparing equal to it.
     */
    public static final String CONNECT_TYPE_FACE = "4";
    public static final String CONNECT_TYPE_GOOGLE = "8";
    public static final String MERCHANT_NAME_LABEL = "merchant name label";
    public static final String BUNDLE_INTENT_ACTIVITY = "show Fragment Activity";
    /**
     * Result callbacks tell requests apart by code, so RC_SIGN_IN (1) and
     * MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW (123) must not collide with other codes used by
     * the same activity; WALLET_CODE also equals 1 but is a payment code, not a request code.
     */
    public static final int RC_SIGN_IN = 1;
    public static final String PASSING_CALLBACK = "put callback interface";
    public static final String PASSING_CALLBACK_PAYMENT = "passing callback payment";
    public static final String BILLING_GOOGLE_LISTENER = "billing google listener";
    public static final String CALL_BACK_GOOGLE_BILLING_LISTENER = "call back google billing listener";
    public static final String SAVE_ACCOUNT_INFORMATION = "save account information";
    public static final String SAVE_CHECK_REVIEW = "SAVE_CHECK_REVIEW";
    public static final String INAPP_PRODUCT = "inapp product";
    public static final String ACTION_VXU = "inapp://?action=vxu_addpackage";
    public static final String ACTION_MOMO = "inapp://?action=momo_addpackage";
    public static final String ACTION_ATM = "inapp://?action=atm_addpackage";
    public static final String ACTION_VISA = "inapp://?action=visa_addpackage";
    public static final String ACTION_WALLET = "inapp://?action=wallet_addpackage";
    public static final String ACTION_CARD = "inapp://?action=card_addpackage";
    public static final String ACTION_BANKPLUS = "inapp://?action=bankplus_addpackage";
    /**
     * Storage keys for remembered login data; a changed key no longer matches entries written
     * under the old text, so values saved before the change would not be found.
     */
    public static final String SAVE_DATA_PASSWORD_REMEMBER = "password md5";
    public static final String SAVE_DATA_ACCESS_TOKEN_REMEMBER = "access token";
    public static final String SAVE_DATA_ACCOUNT_REMEMBER = "account login device";
    public static final String SAVE_DATA_TOKEN_SOCIAL = "token social";
    public static final String TYPE_LOGIN = "type login";
    public static final String TYPE_LOGIN_FACEBOOK = "4";
    public static final String TYPE_LOGIN_GOOGLE = "8";
    public static final String LOGIN_FACEBOOK = "4";
    public static final String LOGIN_GOOGLEPLUS = "8";
    public static final String SAVE_DATA_USERNAME = "save data username";
    public static final String SHOW_PAYWAY = "show pay way";
    public static final String SAVE_DATA_TOKEN_REMEMBER = "refresh token";
    /**
     * Length bounds 5 and 50. Whether either end is inclusive is decided where they are compared,
     * so keep MIN_LENG below MAX_LENG.
     */
    public static final int MIN_LENG = 5;
    public static final int MAX_LENG = 50;
    public static final String DATA_ORDERID = "DATA_ORDERID";
    public static final String CHANGE_EMAIL = "change email";
    public static final String REGISTER_BY_EMAIL = "confirm register by email";
    public static final String REGISTER_BY_PHONE = "register by phone";
    public static final String REGISTER_BY_MAIL_OR_PHONE = "register by email or phone";
    public static final String REGISTER_NORMAL = "register normal";
    public static final String RESEND_OTP = "resend otp email";
    public static final String TYPE_CONFIRM = "type confirm";
    public static final String DATA_ACCOUNT_ID = "DATA_ACCOUNT_ID";
    public static final String DATA_ACCOUNT_NAME = "DATA_ACCOUNT_NAME";
    public static final String CHANGE_MAIL = "CHANGE_MAIL";
    public static final String CONFIRM_EMAIL = "CONFIRM_EMAIL";
    public static final String CONFIRM_PHONE = "CONFIRM_PHONE";
    public static final String CONFIRM_OTP = "refresh access token for confirm otp";
    public static final String CONFIRM_ACCOUNT = "confirm account";
    public static final String CONFIRM_CHANGE_MOBILE = "confirm change mobile";
    public static final String CONFIRM_REGISTER_PHONE = "confirm register phone";
    public static final String CONFIRM_UPDATE_EMAIL_PHONE = "confirm update email or phone";
    public static final String UPDATE_OR_CHANGE = "update or change email or phone";
    public static final String SHOW_INFOR_ACCOUNT = "show information account";
    public static final String ISREMOVE = "is remove?";

    public static final String KEY_ACCOUNT_VEGAID = "account vega id";

    public static final String PAYCARD = "tra tien";
    public static final String PAYMENT_GABA = "thanh to\u00c3\u00a1n cho gaba";
    public static final String PAYMENT_PACKAGE = "thanh to\u00c3\u00a1n g\u00c3\u00b3i c\u00c6\u00b0\u00e1\u00bb\u203ac";
    public static final String PAYWAY = "ph\u00c6\u00b0\u00c6\u00a1ng th\u00e1\u00bb\u00a9c thanh to\u00c3\u00a1n qua webview";

    public static final String CHANGE_MOBILE = "CHANGE_MOBILE";
    /**
     * Numeric string codes: TYPE_FOTGOT_PASS is "1", TYPE_CONFIRM_ACCOUNT "2" and
     * TYPE_REGISTER_PHONE "3". As Strings they must be compared with equals, not ==, and an int 2
     * never equals "2".
     */
    public static final String TYPE_CONFIRM_ACCOUNT = "2";
    public static final String TYPE_REGISTER_PHONE = "3";
    /**
     * VXU_ADDCOIN and ACTION_ATM_VXU are plain phrases, not inapp URIs, so they never equal the
     * ACTION_ URI strings.
     */
    public static final String VXU_ADDCOIN = "vxu add coin";
    public static final String ACTION_ATM_VXU = "action atm vxu";
    public static final String MERCHANT_CODE = "merchant code";
    public static final String MESSAGE_UPDATE = "message";
    /**
     * REMOVE and NOT_REMOVE are the text flags "0" and "1", not booleans, so a check must compare
     * the String value.
     */
    public static final String REMOVE = "0";
    public static final String NOT_REMOVE = "1";
    /**
     * One key per axis of a saved floating position; the two need distinct values to be stored
     * side by side.
     */
    public static final String SAVE_FLOATING_X = "save floating x";
    public static final String SAVE_FLOATING_Y = "save floating y";

    /**
     * Status tags for the outcome of a step. FAIL lacks the ACTION_ prefix but belongs to the same
     * group, and its value differs from ACTION_ERROR.
     */
    public static final String ACTION_ERROR = "ERROR";
    public static final String FAIL = "FAIL";
    public static final String ACTION_SUCCESS = "SUCCESS";
    public static final String ACTION_START = "START";
    public static final String ACTION_CONNECTION_ERROR = "CONNECTION_ERROR";

    public final static String GET_PRODUCT = "product";

    //constant button
    public static final String SHOW_ACCOUNT_INFO = "show account information";  //hien thi thong tin taikhoan
    public static final String GET_ACCOUNT_INFO = "get account information";  //get thong tin taikhoan
    public static final String GET_BALANCE = "get balance";
    public static final String GET_SERVICE = "get service";
    public static final String HISTORY = "get history";
    /**
     * HISTORY and SHOW_HISTORY are separate tags with different values, like the GET_ and SHOW_
     * account pair above.
     */
    public static final String SHOW_HISTORY = "show history";
    public static final String FORGOT = "forgot password";
    public static final String RECHARGECARD = "nap tien";
    public static final String TRANS_ID = "transid";
    public static final String FEE = "fee";
    public static final String DEDUCT = "deduct";
    public static final String RECHARGE_PACKAGE = "recharge package";
    public static final String PACKAGE_AMOUNT = "package amount";
    public static final String RECHARGETYPE = "recharge type"; //recharge bang gi
    public static final String RECHARGE_TYPE_PACKAGE = "recharge type package";
    public static final String TYPE_RECHARGE_PACKAGE = "type recharge package"; //type recharge package
    public static final String TYPE_RECHARGE_VXU = "type recharge vxu";
    public static final String PAYMENT_PACKAGE_OTT = "thanh to\u00c3\u00a1n g\u00c3\u00b3i c\u00c6\u00b0\u00e1\u00bb\u203ac d\u00e1\u00bb\u2039ch v\u00e1\u00bb\u00a5";
    public static final String RECHARGEMOBILEINIT = "recharge mobile init"; //recharge mobile init
    public static final String TYPE_RECHARGE = "type recharge"; //recharge bang gi
    public static final String RECHARGE_COIN = "thanh to\u00c3\u00a1n g\u00c3\u00b3i c\u00c6\u00b0\u00e1\u00bb\u203ac game";
    public static final String TYPE_RECHARGE_GAME = "type recharge game";
    /**
     * Despite its general name, TYPE holds "change pass", which differs from the CHANGE_PASS value
     * "Action change_pass by Intent", so the two never match each other.
     */
    public static final String TYPE = "change pass";
    public static final String MERCHANT_NAME = "merchant name";
    public static final String TYPE_FOTGOT_PASS = "1";
    public static final String SERVICE_NHAC = "nhac"; //service bang gi
    public static final String DEEP_LINK = "DEEP_LINK";
    public static final String ACTION_VXU_INAPP_COIN = "inapp://?action=vxu_addcoin";
    public static final String ACTION_WALLET_INAPP_COIN = "inapp://?action=wallet_addcoin";
    public static final String ACTION_CARD_INAPP_COIN = "inapp://?action=card_addcoin";
    public static final String REGISTER_GAME = "REGISTER GAME"; //REGISTER GAME
    public static final String BILLING_ID = "billing_id"; //get billing_id
    public static final String MAIL_PHONE = "send email or phone number";
    public static final String UPDATE_MAIL_PHONE = "update mail or phone";
    public static final String UPDATE = "update email";
    public static final String KEY_PHONE_OR_EMAIL = "phone_or_email";
    public static final String ACTION_WALLET_COIN = "Wallet add coin";
    public static final String LIST_PACKAGE_GPLAY = "LIST_PACKAGE_GPLAY";

    /**
     * These keys' values repeat their own names, so the key text equals the constant name.
     */
    public static final String DATA_PRODUCT_ID = "DATA_PRODUCT_ID";
    public static final String SIGNATURE_BILLING = "SIGNATURE_BILLING";
    public static final String DATA_REQUEST_CODE = "DATA_REQUEST_CODE";
    public static final String DATA_RESULT_CODE = "DATA_RESULT_CODE";
    public static final String DATA_INTENT = "DATA_INTENT";
    public static final String SAVE_LOGIN_TYPE = "save login type";
    public static final String LOGIN_SCREEN = "LOGIN_SCREEN";
    /**
     * SCREEN_LOGIN_GOOGLE is the int 4, while the Facebook login type values are the String "4";
     * an int and a String never compare equal, so the two sets cannot be mixed.
     */
    public static final int SCREEN_LOGIN_GOOGLE = 4;

    public static final String DATA_AFTER_FINISH_REQUEST_FORGOTPASS = "data after finish request forgot pass";  // du lieu khi quen mat khau

    public static final String  SAVE_DATA_INAPP = "SAVE_DATA_INAPP";
    public static final String DATA_BILLING = "DATA_BILLING";
    public static final String TYPE_PAY_CLIP = "TYPE_PAY_CLIP";
    public static final String SAVE_ROLE_GAME = "save role game";
    public static final String CHANGE_USERNAME = "Change username";
    public static final String RECHARGE_VXU = "n\u00e1\u00ba\u00a1p vxu v\u00c3\u00a0o t\u00c3\u00a0i kho\u00e1\u00ba\u00a3n vegaid";
    public static final String RECHARGE_ZEN = "RECHARGE_ZEN";
    public static final String ACTION_CARD_PRODUCT = "ACTION_CARD_PRODUCT";
    public static final int MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW = 123;

    public static final String SHOW_LOGIN_GAME = "show login game";
    public static final String PUT_SOCIAL = "social put";
    public static final String SHOW_BUTTON_LOGIN = "show button login";
    public static final String SHOW_UPDATE_NICKNAME = "show update nickname";
    public static final String GET_LIST_RECHARGE_VXU = "GET_LIST_RECHARGE_VXU";
    public static final String CLIENT_TYPE_ANDROID = "G";
    public static final String ACTION_CARD_PAYWAY = "ACTION_CARD_PAYWAY";
    public static final String MODE = "client";
    public static final String KEY_TOKEN_EXTRA = "token_extra";
    public static final String KEY_MESSAGE_EXTRA = "message_extra";
    /**
     * APP_IS_KILLED repeats the value in ConstantBase, and the two must stay equal if either is
     * used to read what the other wrote.
     */
    public static final String APP_IS_KILLED = "is_app_killed";
    public static final String CHANGE_PHONE = "change phone";
    /**
     * An HTML font tag that colours an asterisk red. It shows as intended only where the text is
     * parsed as HTML, and appears as raw markup elsewhere.
     */
    public static final String FIELD_REQUIRE = "<font color=\"#FF0000\">*</font>";
    /**
     * ISO 3166 two-letter country code.
     */
    public static final String COUNTRY_CODE_VIETNAM = "VN";
    public static final String NO_ORDER = "no order";
    /**
     * Further inapp action URIs in the method_target pattern, with addcoin, addgameoffline and
     * addvxu targets spread over the atm, wallet, visa, card and momo methods, and google with
     * addpackage and addcoin.
     */
    public static final String ACTION_VISA_INAPP_COIN = "inapp://?action=visa_addcoin";
    public static final String ACTION_ATM_INAPP_COIN = "inapp://?action=atm_addcoin";
    public static final String ACTION_GABA_ATM = "inapp://?action=atm_addgameoffline";
    public static final String ACTION_GABA_CARD = "inapp://?action=card_addgameoffline";
    public static final String ACTION_RECHARGE_ATM = "inapp://?action=atm_addvxu";
    public static final String ACTION_RECHARGE_WALLET = "inapp://?action=wallet_addvxu";
    public static final String ACTION_RECHARGE_VISA = "inapp://?action=visa_addvxu";
    public static final String ACTION_RECHARGE_CARD = "inapp://?action=card_addvxu";
    public static final String ACTION_MOMO_ADD_COIN = "inapp://?action=momo_addcoin";
    public static final String ACTION_RECHARGE_MOMO = "inapp://?action=momo_addvxu";
    public static final String ACTION_GOOGLE_INAPP_PACKAGE = "inapp://?action=google_addpackage";
    public static final String ACTION_GOOGLE_INAPP_COIN = "inapp://?action=google_addcoin";
    public static final String GABA_HISTORY = "gaba show history";
    /**
     * Most action names here carry a com.action. prefix, but ACTION_ACCOUNT_VEGAID_CHANGE is plain
     * text without it. The value of ACTION_SHOW_INFORMATION_FLOATING_BUTTON reads differently from
     * its name, so receivers must match on the constant itself rather than on retyped text.
     */
    public static final String SHOW_LOGIN_SCREEN = "com.action.SHOW_LOGIN_SCREEN";
    public static final String ACTION_CLOSE_SDK = "com.action.CLOSE_SDK";
    public static final String ACTION_ACCOUNT_VEGAID_CHANGE = "change account vegaId";
    public static final String ACTION_LOGIN_DIFFERENT_DEVICE = "com.action.LOGIN_DIFFERENT_DEVICE";
    public static final String ACTION_SHOW_INFORMATION_FLOATING_BUTTON= "com.action.SHOW_WINFORMATION_USER";
}
