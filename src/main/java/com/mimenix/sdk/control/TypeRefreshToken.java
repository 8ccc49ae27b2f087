package com.mimenix.sdk.control;

/**
 * Passed to OnTokenExpiredListener.onToken; reordering changes every constant's ordinal value.
 */
public enum TypeRefreshToken {
    VGSDK_EXP_CHANGE_PASSWORD,//cap nhat lai mat khau
    VGSDK_EXP_LOGIN_DIFFERENT_DEVICE,//dang nhao o thiet bi khac
    VGSDK_EXP_PROFILE,//cap nhat profile
    VGSDK_EXP_PAYMENT,//mua sanh pham
    VGSDK_EXP_GET_BALANCE,
    VGSDK_EXP_AUTO_LOGIN,
    VGSDK_EXP_VXU_COIN,
    VGSDK_EXP_GET_ACCOUNT,
    VGSDK_EXP_VERIFY_ACCOUNT
}
