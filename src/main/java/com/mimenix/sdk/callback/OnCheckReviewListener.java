package com.mimenix.sdk.callback;

/**
 * Review check result; checkReview is delivered alongside m_result and m_desc.
 */
public interface OnCheckReviewListener {
    void onResultReview(int m_result,String m_desc,int checkReview);
}
