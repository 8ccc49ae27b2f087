/*
 * Shows a nickname entry screen whose field gains focus and the keyboard 300 ms after setup. The
 * Complete button runs a validation that reports each problem by toast and refocuses the field. On
 * resume, the field container and the button are registered as the host HomeActivity's focusable
 * views.
 */
package com.mimenix.sdk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimenix.sdk.R;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.ui.activity.HomeActivity;

import java.util.ArrayList;

public class SDKUpdateNickNameFragment extends FragmentBase {
    private String mFlag;
    private EditText mEtNickName;
    private String mNickName;
    private TextView mBtnComplete;
    private ImageView mImgClearNickName;
    private RelativeLayout mRNickName;


    @Override
    protected int getLayoutId() {
        return R.layout.sdk_update_nickname;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reads the "type login" argument before binding views; getArguments() must be non-null or
        // this call throws.
        mFlag = getArguments().getString("type login");
        initView();
        listener();
    }

    private void listener() {
        mBtnComplete.setOnClickListener(mOnUpdateNicknameListener);
    }

    /**
     * A tap runs only isValidate, so the user's feedback here comes through its toasts and
     * refocus.
     */
    private View.OnClickListener mOnUpdateNicknameListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isValidate();
        }
    };

    private void initView() {
        mEtNickName = (EditText) root.findViewById(R.id.et_nickname);
        mImgClearNickName = (ImageView) root.findViewById(R.id.clear_text_nickname);
        mRNickName = (RelativeLayout) root.findViewById(R.id.relative_nickname);
        mBtnComplete = (TextView) root.findViewById(R.id.btn_login);
        // Passes the field and its clear icon to the activity helper before the deferred focus is
        // scheduled.
        mAct.setVisibility(mEtNickName, mImgClearNickName);
        mRNickName.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtNickName.requestFocus();
                mAct.showKeyBoard(mEtNickName);
            }
        }, 300L);
    }

    /**
     * The nickname is trimmed before checking. Empty input is rejected first, then any length
     * outside 4 to 16 inclusive, then any character other than a letter, digit, '.' or '_'. For
     * example, "  abc  " trims to "abc", which has length 3 and is rejected. Each failure shows a
     * toast and refocuses the field after 300 ms.
     */
    private boolean isValidate() {
        mNickName = mEtNickName.getText().toString().trim();
        if (mNickName.isEmpty()) {
            mAct.showToast(getString(R.string.nickname_empty));
            this.mRNickName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtNickName.requestFocus();
                    mAct.showKeyBoard(mEtNickName);
                }
            }, 300L);
            return false;
        } else if (mNickName.length() < 4 || mNickName.length() > 16) {
            mAct.showToast(getString(R.string.length_4_16_nickname));
            this.mRNickName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtNickName.requestFocus();
                    mAct.showKeyBoard(mEtNickName);
                }
            }, 300L);
            return false;
        } else if (!mNickName.matches("[a-zA-Z0-9._]*")) {
            mAct.showToast(getString(R.string.special_char_nickname));
            this.mRNickName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtNickName.requestFocus();
                    mAct.showKeyBoard(mEtNickName);
                }
            }, 300L);
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the host's earlier focus list and registers the nickname container and Complete
        // button. Unlike the email/phone screen, resume does not request focus or show the
        // keyboard here.
        ArrayList<View> arrId = new ArrayList<>();
        arrId.add(mRNickName);
        arrId.add(mBtnComplete);
        ((HomeActivity) getActivity()).clearArrViewIdFocus();
        ((HomeActivity) getActivity()).setViewIdFocus(arrId);
    }
}
