/*
 * Shows the payment screen for the product held in SDKSingleton.mProductObject, as a RecyclerView
 * whose rows are a header (product name, price, balance), a step row, and the payment ways loaded
 * from the server. Tapping a way sends its mUrl through onClick, which opens a card fragment,
 * loads a payment URL into SDKWebviewPaymentFragment, pays directly with coins and finishes the
 * activity, or starts the Google Play flow. When checkReview is 1 the way list is skipped and the
 * Google Play package list is fetched at once. initDataGplayCheckReview1 and initDataGplay then
 * either hand that list to SDKGPlayPaymentForPackageFragment or, with isIapAuto set, pick one
 * non-subscription item and start PayGoogleActivity. initView fills the product fields that every
 * later request reads, so it must run before any click or Google Play step.
 */
package com.mimenix.sdk.ui.fragmentbilling;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnClickItemPaymentListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.VegaIDGetBalanceListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.model.PaywayObject;
import com.mimenix.sdk.model.SDKProductObject;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.PayGoogleActivity;
import com.mimenix.sdk.util.CommonUtils;
import com.mimenix.sdk.util.GaUtil;
import com.mimenix.sdk.util.SDKUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKPayPackageFragment extends FragmentBase {

    private PaymentAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * Copied from the singleton in initView; if the singleton holds none, this keeps its earlier
     * value, which is null on a fresh fragment.
     */
    private SDKProductObject product;
    /**
     * Adapter rows, where the index decides the row kind: 0 is the header, 1 the step row, and 2
     * onward one payment way each.
     */
    private List<PaywayObject> arrPayment = new ArrayList<>();
    /**
     * Filled from product in initView and sent with the ATM, international card and coin requests.
     */
    private String productID = "", productType = "", productName = "";
    /**
     * Requested price, shown in the header followed by VNĐ. It is also the lowest VND price a
     * Google Play item must reach to be chosen, and is passed as "amount" to the webview fragment.
     */
    private int productAmount = 0;
    /**
     * Set just before doInitGPlay so its anonymous callback can put the chosen product id on the
     * PayGoogleActivity intent.
     */
    private String GoogleProductID = "";
    /**
     * Google Play items split by their issub value: "0" goes to arrItemGoogleNoSub, anything else
     * here. Only the non-subscription list is searched for a purchase.
     */
    private ArrayList<PaywayObject> arrItemGoogleSub = new ArrayList<>();
    private ArrayList<PaywayObject> arrItemGoogleNoSub = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.pay_package_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the back stack, so the back button stays
        // hidden while this screen shows.
        mAct.hideBackButton();
    }

    @Override
    protected void initView(Bundle state) {
        // Reads the product once per view build; all product fields below come from this object.
        if (SDKSingleton.getInstance().mProductObject != null)
            product = SDKSingleton.getInstance().mProductObject;
        if (product == null) {
            // Stops before any rows are added or an adapter is built, so the list stays empty and
            // no request is sent.
            mAct.showToast("Không nhận diện được thông tin gói cước");
            return;
        }
        productID = product.getProductId();
        productType = product.getProductType();
        productName = product.getProductName();
        productAmount = product.getProductRequestPrice();
        // Header row. It must stay at index 0, because getItemViewType maps position 0 to the
        // header and the header binder reads its price with Integer.parseInt, so the amount is
        // stored as the digits of productAmount.
        // The view is built again when the screen comes back from the back stack: drop the old rows.
        arrPayment.clear();
        arrPayment.add(new PaywayObject(productName, productAmount + "", SDKSingleton.getInstance().mAccount.mTotal_Pay + ""));
        // Step row at index 1; its mStepPayment chooses which of the three step icons
        // onBindViewHolder highlights.
        arrPayment.add(new PaywayObject(0));
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recycleView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Drops child views left from an earlier build of the same RecyclerView.
        mRecyclerView.removeAllViewsInLayout();
        // Built now but attached only after the way list arrives, so nothing shows while the
        // request runs.
        adapter = new PaymentAdapter();
        mAct.showLoadingActivity();
        // The response data is a JSON array of payment ways. Each element is turned into a
        // PaywayObject by Gson and given the shared onClick listener before it is added after the
        // two fixed rows.
        SDKRequest.getListPaymentPackage(new OnRequestListener<String>() {
            @Override
            public void onResult(boolean result, int code, String msg, String data) {
                if (result) {
                    try {
                        JSONArray ja = new JSONArray(data);
                        if (ja != null && ja.length() > 0) {
                            for (int i = 0; i < ja.length(); i++) {
                                PaywayObject pay = new Gson().fromJson(ja.get(i).toString(), PaywayObject.class);
                                pay.onClick = onClick;
                                // In review mode the first element triggers doInitGP and the loop
                                // breaks, so no way is added and the adapter is not attached here.
                                // The loading indicator stays up until the Google Play step hides
                                // it or moves on.
                                if (SDKSingleton.getInstance().checkReview == 1) {
                                    mAct.showLoadingActivity();
                                    SDKRequest.doInitGP(new OnRequestListener<String>() {
                                        @Override
                                        public void onResult(boolean result, int code, String msg, String data) {
                                            if (result)
                                                initDataGplayCheckReview1(data);
                                            else {
                                                mAct.hideLoadingActivity();
                                                mAct.showToast(msg);
                                            }
                                        }
                                    });
                                    break;
                                }
                                arrPayment.add(pay);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Outside review mode the adapter is attached once every row is in arrPayment,
                    // so its first layout sees them all.
                    if (SDKSingleton.getInstance().checkReview != 1) {
                        mAct.hideLoadingActivity();
                        mRecyclerView.setAdapter(adapter);
                    }
                } else {
                    mAct.hideLoadingActivity();
                    mAct.showToast(msg);
                }
            }
        });
        // After 300 ms, moves focus to the root view and hides the soft keyboard from its window.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                root.requestFocus();
                InputMethodManager imm = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
            }
        }, 300);
    }

    /**
     * Handles the Google Play list fetched in review mode. It differs from initDataGplay only in
     * finishing the host activity after PayGoogleActivity is started.
     */
    private void initDataGplayCheckReview1(String data) {
        // Without automatic purchase, the raw JSON is passed unchanged to
        // SDKGPlayPaymentForPackageFragment under LIST_PACKAGE_GPLAY, and the user picks an item
        // there.
        if (!SDKSingleton.getInstance().isIapAuto) {
            mAct.hideLoadingActivity();
            Bundle bundle = new Bundle();
            bundle.putString("LIST_PACKAGE_GPLAY", data);
            showFragment(new SDKGPlayPaymentForPackageFragment(), bundle);
        } else {
            try {
                // Each element needs id, product_id, product_name, price_usa, an integer
                // price_vnd, price_vega and issub. A missing key throws JSONException, which
                // leaves the loop and is only logged.
                JSONArray jsData = new JSONArray(data);
                if (jsData.length() != 0) {
                    for (int i = 0; i < jsData.length(); i++) {
                        JSONObject jsObject = jsData.getJSONObject(i);
                        PaywayObject coin = new PaywayObject();
                        coin.mIDGoogle = jsObject.getString("id");
                        coin.mProductIDGoogle = jsObject.getString("product_id");
                        coin.mProductNameGoogle = jsObject.getString("product_name");
                        coin.mPriceUSAGoogle = jsObject.getString("price_usa");
                        // Read as an int and stored as its digits, so the Integer.parseInt below
                        // always gets a plain number.
                        coin.mPriceVNDGoogle = jsObject.getInt("price_vnd") + "";
                        coin.mPriceVegaGoogle = jsObject.getString("price_vega");
                        coin.isSub = jsObject.getString("issub");
                        if (coin.isSub.equals("0"))
                            arrItemGoogleNoSub.add(coin);
                        else
                            arrItemGoogleSub.add(coin);
                    }
                    // With no non-subscription item there is nothing to buy: the loader is hidden
                    // and the method returns without a message.
                    if (arrItemGoogleNoSub == null || arrItemGoogleNoSub.size() == 0) {
                        mAct.hideLoadingActivity();
                        return;
                    }
                    int m;
                    // Takes the first item in server order whose VND price is at least
                    // productAmount, not the cheapest. With prices 20000, 50000, 100000 and a
                    // productAmount of 45000, the 50000 item is chosen; with the order 100000,
                    // 50000 the 100000 item would be.
                    for (m = 0; m < arrItemGoogleNoSub.size(); m++) {
                        int price = Integer.parseInt(arrItemGoogleNoSub.get(m).mPriceVNDGoogle);
                        if (price >= productAmount) {
                            GoogleProductID = arrItemGoogleNoSub.get(m).mProductIDGoogle;
                            // Registers the purchase for the account and the chosen product. The
                            // returned data goes to PayGoogleActivity as the "no order" extra, and
                            // the callback hides the loader on either outcome.
                            SDKRequest.doInitGPlay(SDKSingleton.getInstance().mAccount.mName, arrItemGoogleNoSub.get(m).mProductIDGoogle, 1, new OnRequestListener<String>() {
                                @Override
                                public void onResult(boolean result, int code, String msg, String data) {
                                    mAct.hideLoadingActivity();
                                    if (result) {
                                        Intent intent = new Intent(getActivity(), PayGoogleActivity.class);
                                        intent.putExtra("product id recharge package", GoogleProductID);
                                        intent.putExtra("no order", data);
                                        getActivity().startActivity(intent);
                                        getActivity().finish();
                                    } else
                                        mAct.showToast(msg);
                                }
                            });
                            // Leaving early keeps m below the list size, so the hide below is
                            // skipped and the pending callback hides the loader instead.
                            break;
                        }
                    }
                    // m equals the size only when no item reached productAmount; the loader is
                    // hidden with no purchase and no message.
                    if (m == arrItemGoogleNoSub.size()) {
                        mAct.hideLoadingActivity();
                    }

                } else
                    mAct.hideLoadingActivity();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Handles the Google Play list after the user taps the Google way. The flow matches
     * initDataGplayCheckReview1, but the host activity is left open under PayGoogleActivity.
     */
    private void initDataGplay(String data) {
        if (!SDKSingleton.getInstance().isIapAuto) {
            mAct.hideLoadingActivity();
            Bundle bundle = new Bundle();
            bundle.putString("LIST_PACKAGE_GPLAY", data);
            showFragment(new SDKGPlayPaymentForPackageFragment(), bundle);
        } else {
            try {
                JSONArray jsData = new JSONArray(data);
                if (jsData.length() != 0) {
                    for (int i = 0; i < jsData.length(); i++) {
                        JSONObject jsObject = jsData.getJSONObject(i);
                        PaywayObject coin = new PaywayObject();
                        coin.mIDGoogle = jsObject.getString("id");
                        coin.mProductIDGoogle = jsObject.getString("product_id");
                        coin.mProductNameGoogle = jsObject.getString("product_name");
                        coin.mPriceUSAGoogle = jsObject.getString("price_usa");
                        coin.mPriceVNDGoogle = jsObject.getInt("price_vnd") + "";
                        coin.mPriceVegaGoogle = jsObject.getString("price_vega");
                        coin.isSub = jsObject.getString("issub");
                        if (coin.isSub.equals("0"))
                            arrItemGoogleNoSub.add(coin);
                        else
                            arrItemGoogleSub.add(coin);
                    }
                    // As in the review path, an empty non-subscription list ends the flow
                    // silently.
                    if (arrItemGoogleNoSub == null || arrItemGoogleNoSub.size() == 0) {
                        mAct.hideLoadingActivity();
                        return;
                    }
                    int m;
                    // Same choice rule: the first item in server order whose price_vnd is at least
                    // productAmount.
                    for (m = 0; m < arrItemGoogleNoSub.size(); m++) {
                        int price = Integer.parseInt(arrItemGoogleNoSub.get(m).mPriceVNDGoogle);
                        if (price >= productAmount) {
                            GoogleProductID = arrItemGoogleNoSub.get(m).mProductIDGoogle;
                            SDKRequest.doInitGPlay(SDKSingleton.getInstance().mAccount.mName, arrItemGoogleNoSub.get(m).mProductIDGoogle, 1, new OnRequestListener<String>() {
                                @Override
                                public void onResult(boolean result, int code, String msg, String data) {
                                    mAct.hideLoadingActivity();
                                    if (result) {
                                        Intent intent = new Intent(getActivity(), PayGoogleActivity.class);
                                        intent.putExtra("product id recharge package", GoogleProductID);
                                        intent.putExtra("no order", data);
                                        getActivity().startActivity(intent);
                                    } else
                                        mAct.showToast(msg);
                                }
                            });
                            break;
                        }
                    }
                    // Reached only when no item covered productAmount.
                    if (m == arrItemGoogleNoSub.size()) {
                        mAct.hideLoadingActivity();
                    }

                } else
                    mAct.hideLoadingActivity();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Views of the header row; the header branch of onBindViewHolder fills its three text views.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout line1, line2, line3;
        public TextView tvMyCoin, tvTypePay, tvPriceCoin;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            line1 = (LinearLayout) itemView.findViewById(R.id.tai_khoan_co_title);
            line2 = (LinearLayout) itemView.findViewById(R.id.thanh_toan_cho_title);
            line3 = (LinearLayout) itemView.findViewById(R.id.gia_tien_title);
            tvMyCoin = (TextView) itemView.findViewById(R.id.tv_my_coin);
            tvTypePay = (TextView) itemView.findViewById(R.id.tv_type_pay);
            tvPriceCoin = (TextView) itemView.findViewById(R.id.tv_price_coin);
        }
    }

    /**
     * The three step icons and labels; onBindViewHolder gives one the blue drawable and activated
     * label, and the other two the white drawable.
     */
    static class StepViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImgStep1, mImgStep2, mImgStep3;
        public TextView mTvStep1, mTvStep2, mTvStep3;

        public StepViewHolder(View itemView) {
            super(itemView);
            mImgStep1 = (ImageView) itemView.findViewById(R.id.step1);
            mImgStep2 = (ImageView) itemView.findViewById(R.id.step2);
            mImgStep3 = (ImageView) itemView.findViewById(R.id.step3);
            mTvStep1 = (TextView) itemView.findViewById(R.id.text_step1);
            mTvStep2 = (TextView) itemView.findViewById(R.id.text_step2);
            mTvStep3 = (TextView) itemView.findViewById(R.id.text_step3);
        }
    }

    /**
     * One payment way: its name, its icon, and the clickable row layout.
     */
    static class ListPaymentViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImgTitle;
        public TextView mTvTitle;
        public LinearLayout btnItem;

        public ListPaymentViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mImgTitle = (ImageView) itemView.findViewById(R.id.imageTitle);
            btnItem = (LinearLayout) itemView.findViewById(R.id.item);

        }
    }

    /**
     * Reads arrPayment directly from the fragment, so row count and content always follow that
     * list.
     */
    class PaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_TYPE_HEADER = 0;
        private final int VIEW_TYPE_STEP = 1;
        private final int VIEW_TYPE_LIST_PAYMENT = 2;

        /**
         * Only the position decides the kind. With five rows, position 0 is the header, 1 the step
         * row and 2 to 4 are payment ways.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return VIEW_TYPE_HEADER;
            else if (position == 1)
                return VIEW_TYPE_STEP;
            else
                return VIEW_TYPE_LIST_PAYMENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder holder = null;
            if (viewType == VIEW_TYPE_LIST_PAYMENT) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_payment_layout, parent, false);
                holder = new ListPaymentViewHolder(view);
            } else if (viewType == VIEW_TYPE_HEADER) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_header_payment_layout, parent, false);
                holder = new HeaderViewHolder(view);
            } else if (viewType == VIEW_TYPE_STEP) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_step_payment_layout, parent, false);
                holder = new StepViewHolder(view);
            }
            // Stays null only for a view type outside the three constants, which getItemViewType
            // never returns.
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                final HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                PaywayObject infoPayment = arrPayment.get(position);
                // The balance is fetched again on every header bind, and the text is filled in
                // whenever a successful answer arrives while the screen is still shown.
                SDKHelper.getBalance(new VegaIDGetBalanceListener() {
                    @Override
                    public void onResult(int result, String msg, int balance) {
                        // A result of 0 is treated as success. isAdded keeps getString from
                        // running after the fragment has left its activity.
                        if (viewHolder != null && result == 0 && isAdded())
                            viewHolder.tvMyCoin.setText(" " + balance + " " + getString(R.string.coin));
                    }
                });
                viewHolder.tvTypePay.setText(" " + infoPayment.getmTypePayment());
                int amount = Integer.parseInt(infoPayment.getmPriceCoin());
                // The coin count is the amount divided by the rate_recharge resource, using
                // integer division. If the rate were 100, 50000 would show as 500 coins and any
                // remainder would be dropped.
                viewHolder.tvPriceCoin.setText(" " + SDKUtil.doubleToStringNoDecimal(amount) + " VNĐ (" + Integer.parseInt(infoPayment.getmPriceCoin()) / getResources().getInteger(R.integer.rate_recharge) + getString(R.string.coin) + ")");
            } else if (holder instanceof StepViewHolder) {
                StepViewHolder viewHolder = (StepViewHolder) holder;
                PaywayObject infoPayment = arrPayment.get(position);
                // Values 0, 1 and 2 highlight steps 1, 2 and 3; any other value leaves the icons
                // as the recycled view had them.
                switch (infoPayment.mStepPayment) {
                    case 0:
                        setBlue(viewHolder.mImgStep1, R.drawable.step1_blue, viewHolder.mTvStep1);
                        setWhite(viewHolder.mImgStep2, R.drawable.step2_white, viewHolder.mTvStep2);
                        setWhite(viewHolder.mImgStep3, R.drawable.step3_white, viewHolder.mTvStep3);
                        break;
                    case 1:
                        setBlue(viewHolder.mImgStep2, R.drawable.step2_blue, viewHolder.mTvStep2);
                        setWhite(viewHolder.mImgStep1, R.drawable.step1_white, viewHolder.mTvStep1);
                        setWhite(viewHolder.mImgStep3, R.drawable.step3_white, viewHolder.mTvStep3);
                        break;
                    case 2:
                        setBlue(viewHolder.mImgStep3, R.drawable.step3_blue, viewHolder.mTvStep3);
                        setWhite(viewHolder.mImgStep2, R.drawable.step2_white, viewHolder.mTvStep2);
                        setWhite(viewHolder.mImgStep1, R.drawable.step1_white, viewHolder.mTvStep1);
                        break;
                    default:
                        break;
                }
            } else if (holder instanceof ListPaymentViewHolder) {
                ListPaymentViewHolder viewHolder = (ListPaymentViewHolder) holder;
                final PaywayObject infoPayment = arrPayment.get(position);
                viewHolder.mTvTitle.setText(infoPayment.mName);
                // Picasso loads the way's mIcon into the image view.
                Picasso.with(getActivity()).load(infoPayment.mIcon).into(viewHolder.mImgTitle);
                // The listener is replaced on each bind, so a recycled row always fires for the
                // object now shown in it.
                viewHolder.btnItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every way added to arrPayment got this listener when the list was parsed
                        // in initView.
                        infoPayment.onClick.onClick(infoPayment);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, though the field is set at construction.
            return arrPayment == null ? 0 : arrPayment.size();
        }

        /**
         * Marks the current step: the blue drawable plus the activated state on its label.
         */
        private void setBlue(ImageView img, int imgRe, TextView tv) {
            img.setImageResource(imgRe);
            tv.setActivated(true);
        }

        /**
         * Resets a step that is not current: the white drawable, with its label's activated state
         * cleared.
         */
        private void setWhite(ImageView img, int imgRe, TextView tv) {
            img.setImageResource(imgRe);
            tv.setActivated(false);
        }
    }

    /**
     * Routes a tapped way by its mUrl. A null mUrl makes the String switch throw
     * NullPointerException.
     */
    private OnClickItemPaymentListener onClick = new OnClickItemPaymentListener() {

        @Override
        public void onClick(PaywayObject pay) {
            String url = pay.mUrl;

            switch (url) {

                case "inapp://?action=card_addpackage":
                    // Opens the card fragment with no arguments.
                    showFragment(new SDKCardPaymentForPackageFragment(), null);
                    break;

                case "inapp://?action=atm_addpackage":
                    mAct.showLoadingActivity();
                    // Sends the product fields, the method "atm" and the account name. On success
                    // the webview fragment gets the way's URL, the returned payment URL and
                    // productAmount. On failure an analytics event is sent and the server message
                    // is shown.
                    SDKRequest.getAtmUrlPayment(productID, productType, productName, productAmount + "", "atm", SDKSingleton.getInstance().mAccount.mName, new OnRequestListener<String>() {

                        @Override
                        public void onResult(boolean result, int code, String msg, String JSData) {
                            mAct.hideLoadingActivity();
                            if (result) {
                                Bundle bundle = new Bundle();
                                bundle.putString("ph\u00c6\u00b0\u00c6\u00a1ng th\u00e1\u00bb\u00a9c thanh to\u00c3\u00a1n qua webview", "inapp://?action=atm_addpackage");
                                bundle.putString("url payment", JSData);
                                bundle.putInt("amount", productAmount);
                                showFragment(new SDKWebviewPaymentFragment(), bundle);
                            } else {
                                GaUtil.getInstant(getActivity()).sendEvent("PAY_NOIDIA", "ERROR", msg);
                                mAct.showToast(msg);
                            }
                        }
                    });

                    break;

                case "inapp://?action=momo_addpackage":
                    mAct.showLoadingActivity();
                    // This request takes only the account name, yet productAmount is still passed
                    // on to the webview.
                    SDKRequest.getMomoUrlRequest(SDKSingleton.getInstance().mAccount.mName, new OnRequestListener<String>() {

                        @Override
                        public void onResult(boolean result, int code, String msg, String JSData) {
                            mAct.hideLoadingActivity();
                            if (result) {
                                Bundle bundle = new Bundle();
                                bundle.putString("ph\u00c6\u00b0\u00c6\u00a1ng th\u00e1\u00bb\u00a9c thanh to\u00c3\u00a1n qua webview", "inapp://?action=momo_addpackage");
                                bundle.putString("url payment", JSData);
                                bundle.putInt("amount", productAmount);
                                showFragment(new SDKWebviewPaymentFragment(), bundle);
                            } else {
                                GaUtil.getInstant(getActivity()).sendEvent("MOMO pay", "ERROR", msg);
                                mAct.showToast(msg);
                            }
                        }
                    });
                    break;

                case "inapp://?action=google_addpackage":
                    mAct.showLoadingActivity();
                    // The loader shown above stays up until initDataGplay hides it or starts the
                    // purchase.
                    SDKRequest.doInitGP(new OnRequestListener<String>() {
                        @Override
                        public void onResult(boolean result, int code, String msg, String data) {
                            if (result)
                                initDataGplay(data);
                            else {
                                mAct.hideLoadingActivity();
                                mAct.showToast(msg);
                            }
                        }
                    });
                    break;

                case "inapp://?action=visa_addpackage":
                    mAct.showLoadingActivity();
                    // Same request shape as the ATM case, with the method "visa"; the result opens
                    // the webview the same way.
                    SDKRequest.getVisaUrlPayment(productID, productType, productName, productAmount + "", "visa", SDKSingleton.getInstance().mAccount.mName, new OnRequestListener<String>() {
                        @Override
                        public void onResult(boolean result, int code, String msg, String JSData) {
                            mAct.hideLoadingActivity();
                            if (result) {
                                Bundle bundle = new Bundle();
                                bundle.putString("ph\u00c6\u00b0\u00c6\u00a1ng th\u00e1\u00bb\u00a9c thanh to\u00c3\u00a1n qua webview", "inapp://?action=visa_addpackage");
                                bundle.putString("url payment", JSData);
                                bundle.putInt("amount", productAmount);
                                showFragment(new SDKWebviewPaymentFragment(), bundle);
                            } else {
                                GaUtil.getInstant(getActivity()).sendEvent("PAY_QUOCTE", "ERROR", msg);
                                mAct.showToast(msg);
                            }
                        }
                    });
                    break;
                case "inapp://?action=bankplus_addpackage":
                    mAct.showLoadingActivity();
                    // Account name only, like the case at 449; success opens the webview with the
                    // returned URL.
                    SDKRequest.getBankplusUrlRequest(SDKSingleton.getInstance().mAccount.mName, new OnRequestListener<String>() {
                        @Override
                        public void onResult(boolean result, int code, String msg, String JSData) {
                            mAct.hideLoadingActivity();
                            if (result) {
                                Bundle bundle = new Bundle();
                                bundle.putString("ph\u00c6\u00b0\u00c6\u00a1ng th\u00e1\u00bb\u00a9c thanh to\u00c3\u00a1n qua webview", "inapp://?action=bankplus_addpackage");
                                bundle.putString("url payment", JSData);
                                bundle.putInt("amount", productAmount);
                                showFragment(new SDKWebviewPaymentFragment(), bundle);
                            } else {
                                GaUtil.getInstant(getActivity()).sendEvent("Bankplus pay", "ERROR", msg);
                                mAct.showToast(msg);
                            }
                        }
                    });
                    break;
                case "inapp://?action=vxu_addpackage":
                    mAct.showLoadingActivity();
                    // Pays directly with no webview. On success it reports code, msg, the VXU way
                    // and 0 to mPaymentListener when one is set, records the payment event and
                    // closes the activity.
                    SDKRequest.doVxuPaymentForPackage(productID, productType, productName, productAmount + "", "vxu", SDKSingleton.getInstance().mAccount.mName, new OnRequestListener<String>() {

                        @Override
                        public void onResult(boolean result, int code, String msg, String JSData) {
                            mAct.hideLoadingActivity();
                            if (result) {
                                if (SDKSingleton.getInstance().mPaymentListener != null) {
                                    SDKSingleton.getInstance().mPaymentListener.onPayment(code, msg, SDKHelper.VegaIDPaymentWay.VXU, 0);
                                }
                                CommonUtils.paymentEvent(CommonUtils.TypePayment.VXU_PAYMENT);
                                mAct.finish();
                            } else {
                                GaUtil.getInstant(getActivity()).sendEvent("PAY_VXU", "ERROR", msg);
                                mAct.showToast(msg);
                            }
                        }
                    });
                    break;
                // Tapping a wallet row, or a row whose url matches no case, has no effect.
                case "inapp://?action=wallet_addpackage":
                    break;

                default:
                    break;
            }
        }
    };

}
