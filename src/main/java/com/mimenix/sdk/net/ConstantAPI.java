/*
 * Holds the string constants the SDK's network layer uses: endpoint names, parameter and field
 * keys, and one header name. An interface with only fields makes each one implicitly public,
 * static and final. Of the code shown, only the response parser in Request reads from here, taking
 * PARA_DATA. Because each value is a compile-time constant, Java copies it into every class that
 * uses it, so a change here needs those classes rebuilt as well.
 */
package com.mimenix.sdk.net;

public interface ConstantAPI {
    /**
     * Values keep mixed case, as in VerifyConnectSocial next to getinfoconnectsocial. Any
     * comparison or lookup with these plain strings is case sensitive, so spelling must be kept
     * exactly.
     */
    String GET_INFO_CONNECT_SOCIAL = "getinfoconnectsocial";
    String VERIFY_SOCIAL = "VerifyConnectSocial";
    String CANCEL_CONNECT_SOCIAL = "cancelconnectsocial";
    String CHANGE_USER_INFO = "changeuserinfo";
    String CONNECT_SOCIAL = "checkconnectsocial";
    /**
     * PARA_BUILD_VERISON and PARA_BUILD_NUMBER are parameter keys placed among the endpoint names;
     * the PARA_ prefix, not position, marks what a constant is used for.
     */
    String PARA_BUILD_VERISON = "Build_Version";
    String PARA_BUILD_NUMBER = "Build_Number";
    /**
     * Some values carry a path prefix, as in authorize/login or billing/deduct, while others are a
     * single segment, so the full request address depends on how a caller joins the value to its
     * base.
     */
    String LOGIN = "authorize/login";
    String REFRESH_TOKEN = "authorize/refreshtoken";
    String LOGIN_SOCIAL = "authorizeOpenid";
    String GET_CONFIG = "getconfig/getservicewithout";
    String LOGOUT = "logout";
    String GET_PROFILE = "getprofile";
    String DEDUCT = "billing/deduct";
    String CHANGE_PASSWORD = "changepwd";
    String GET_TIME = "billing/gettime";
    String POST = "post";
    String HISTORY = "getHistory";
    String GET_OTP = "authorize/sendotp";
    String GET_OTP_REGISTER_BY_PHONE = "otpregister";
    String VERIFY_MOBILE = "verifymobile";
    String UPDATE_CARD = "addcard";
    String CHANGE_MOBILE = "changemobile";
    String CHANGE_EMAIL = "changeemail";
    String CHANGE_NAME = "changeusername";
    String CHANGE_AVATAR = "changeavatar";
    String FORGOT_PASSWORD = "forgotpwd";
    String CONFIRM_EMAIL = "verifyemail";

    /**
     * Payment endpoints follow a pattern of source_action, such as card_addcoin or atm_addpackage,
     * though some names here use a different form, such as MomoPurchaseInit.
     */
    String CARD_ADDVXU = "card_addvxu";
    String WALLET_ADD_PACKAGE = "wallet_addpackage";
    String VISA_ADD_VXU = "visa_addvxu";
    String ATM_ADD_VXU = "atm_addvxu";
    String ATM_ADD_PACKAGE = "atm_addpackage";
    String WALLET_ADDCOIN = "wallet_addcoin";
    String VISA_ADDCOIN = "visa_addcoin";
    String VISA_ADDPACKAGE = "visa_addpackage";
    String MOMO_ADDPACKAGE = "momo_addpackage";
    String MOMO_PURCHASE_INIT = "MomoPurchaseInit";
    String MOMO_PURCHASE_PACKAGE_INIT = "MomoPurchasePackageInit";
    String MOMO_RECHARGE_VXU_INIT = "MomoPurchaseVxuInit";
    String REGISTER_BY_PHONE_NHACVN = "regwithmobile";
    String CARD_ADDCOIN = "card_addcoin";
    String CARD_ADDPACKAGE = "card_addpackage";
    String ATM_ADDCOIN = "atm_addcoin";
    String RECHARGEMOBILEINIT = "rechargemobileinit";
    String RECHARGE_PACKAGE = "rechargepackagemobileinit";
    String BANKPLUS_ADDPACKAGE = "bankplus_addpackage";
    String CONFIRM_RECHARGE_VXU_MOMO = "RechargeMomoVxuConfirm";
    String RECHARGE_TYPE_PACKAGE = "listrechargetypepackage";
    String EXT_GAME = "ext_game";
    String LOGIN_DEVICE = "quicklogin";
    String REGISTER_DEVICE = "quickregister";
    String VERIFY_BY_EMAIL_PHONE = "verifyotpregister";
    String REGISTER = "register";
    String NICK_NAME = "changenickname";
    String CONFIRM_CHANGE_USERNAME = "VerifyChangeName";
    String GABA_ATM = "atm_addgameoffline";
    String GABA_CARD = "card_addgameoffline";
    String RECHARGE_TYPE = "listrechargetype";

    String GET_CARD_TYPE = "listcardtype";
    String LIST_RECHARGE_TYPE_VXU = "listrechargetypevxu";
    String CHECK_REVIEW = "checkReview";
    String RESET_PASSWORD = "pwd_reset";
    String HOT_LINE = "getconfig";
    String RECHARGE_TYPE_GAME_OFFLINE = "listrechargetypegameoffline";
    String GET_LIST_SERVICE = "billing/getlistservice";
    String GET_BALANCE = "billing/getbalance";
    String TOPUP = "billing/topup";
    String SALT = "authorize/salt";
    String CONFIRM_OTP = "authorize/verifyotp";
    String PRODUCT = "ListInAppProducts";
    String CONVERT_ACCOUNT = "changeaccount";
    /**
     * These two are key names for purchase data and its signature, not endpoints, despite sitting
     * among endpoint names.
     */
    String PURCHASE_DATA = "inapp_purchase_data";
    String PURCHASE_SIGNATURE = "inapp_data_signature";
    String CONFIRM_GOOGLE_PLAY_BILLING = "rechargegoogleplayconfirm";
    String VXU_ADDPACKAGE = "vxu_addpackage";
    String VXU_ADDCOIN = "vxu_addcoin";
    String CONFIRM_MOMO = "RechargeMomoConfirm";
    /**
     * The only constant named as a header; it holds the standard HTTP Authorization header name.
     */
    String HEADER_CHECK_FOREIGN = "Authorization";

    String HOTLINE = "hotline";

    /**
     * Parameter keys start here, and their casing varies as well (username, PartnerId, roleId), so
     * each must match exactly what the request expects.
     */
    String PARAM_USERNAME = "username";
    String PARAM_PASSWORD = "password";
    String PARA_REFRESH_TOKEN = "refresh_token";
    String PARA_ACCESS_TOKEN = "access_token";
    String PARA_CLIENTKEY = "client_key";
    String PARA_CLIENTIP = "client_ip";
    String PARA_CLIENTTYPE = "client_type";
    String PARA_REFCODE = "Refcode";
    String PARA_REQUEST_TIME = "request_time";
    String PARA_MODE = "mode";
    /**
     * Request.doRequest reads the response payload under this key when it falls back to parsing
     * the body by hand.
     */
    String PARA_DATA = "data";
    String PARA_SIGN = "sign";
    String PARA_TYPE = "type";
    String PARA_DESCRIPTION = "description";
    String PARA_LOGIN_TYPE = "login_type";
    String PARA_ROLE_NAME = "roleName";

    String PARA_PARTNER_ID = "PartnerId";
    String PARA_SERVER_ID = "ServerId";
    String PARA_ROLEID = "roleId";
    String PARA_SERVICE_ID = "service_id";
    String PARA_LIMIT = "limit";
    String PARA_OFFSET = "offset";
    String PARA_APP_NAME = "AppName";
    String PARA_APP_ID = "AppId";
    String PARA_PLATFORM = "Platform";
    String PARA_MERCHANR_ID = "MerchanrId";
    String PARA_ISREMOVE = "isRemove";
    String PARA_DEVICE_ID = "DeviceId";
    String PARA_VERIFY_TYPE = "verify_type";
    String PARA_NAME = "name";
    String PARA_ADSCAMPAIGN_ID = "Ads_CampaignId";
    String PARA_ADSCHANNEL_ID = "Ads_ChannelId";


    String PARA_PLAYER = "player";
    /**
     * FIELD_ entries name fields of social-account data and are kept apart from the PARA_ request
     * keys.
     */
    String FIELD_SOCIAL_EMAIL = "social_email";
    String FIELD_SOCIAL_ID = "social_id";
    String FIELD_SOCIAL_NAME = "social_name";
    String FIELD_CONNECT_TYPE = "connect_type";
    String PARA_QUANTITY = "quantity";
    String PARA_IOSVERSION = "IosVersion";
    String PARA_KEY = "key";

    String PARA_AGENCY_ID = "agency_id";
    String PARAM_PAYCODE = "PayCode";

    String PARA_PRODUCT_EXPIRED = "product_expired";
}
