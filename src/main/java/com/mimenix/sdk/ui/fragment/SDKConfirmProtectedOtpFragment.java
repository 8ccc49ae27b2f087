/*
 * Fills in the protected-OTP confirmation screen with the contact the code goes to, read from the
 * account held by SDKSingleton. A phone number is preferred over an email address, and "." is
 * shown when neither is set. Only the text is filled in; no listeners are attached here.
 */
package com.mimenix.sdk.ui.fragment;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.model.VegaIDAccountObject;
import com.mimenix.sdk.util.SDKUtil;

public class SDKConfirmProtectedOtpFragment extends FragmentBase {

    private TextView mTypeTakeOtp ;
    private TextView mPhone;
    private TextView mReload;
    private TextView mActive;
    private EditText mInput;

    @Override
    protected int getLayoutId() {
        return(R.layout.confirm_protected_otp_layout);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTypeTakeOtp = (TextView)root.findViewById(R.id.protected_confirm_type_label);
        mPhone = (TextView)root.findViewById(R.id.protected_confirm_phone_take_otp);
        mReload = (TextView)root.findViewById(R.id.protected_confirm_reload_OTP);
        mActive = (TextView)root.findViewById(R.id.protected_confirm_active);
        mInput = (EditText)root.findViewById(R.id.protected_confirm_input_otp);

        // set text
        VegaIDAccountObject account = SDKSingleton.getInstance().mAccount;
        boolean isPhone = false;
        String input = "";

        // If both are set, the mobile number wins. For example, an empty mobile with a set email
        // takes the email branch. A null mAccount throws here.
        if(account.mMobile!=null && account.mMobile.length()>0) {
            isPhone = true;
            input = account.mMobile;
        } else if(account.mEmail!=null && account.mEmail.length()>0) {
            isPhone = false;
            input = account.mEmail;
        }

        // A phone number is formatted with SDKUtil.showPhoneNumber(input, 3), an email with
        // SDKUtil.showEmail, and an empty input gives ".".
        mPhone.setText(isPhone? SDKUtil.showPhoneNumber(input, 3): input.length()>0? SDKUtil.showEmail(input): ".");
    }
}
