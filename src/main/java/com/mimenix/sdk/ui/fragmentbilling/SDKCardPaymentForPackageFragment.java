/*
 * Shows a card-payment screen for the package held in the SDK singleton. initView copies that
 * product into fields and builds a three-entry list: header data, a step marker set to 1, and a
 * null slot. The list's size alone gives the RecyclerView its three rows. The inner adapter binds
 * row 0 as a header with the price and a coin balance fetched asynchronously, row 1 as a
 * three-step indicator, and row 2 as a card form whose spinner is filled from a card-type request
 * or from a fixed resource list. Pressing continue checks the serial and then the code, sends the
 * card payment, and on success notifies the singleton's payment listener and finishes the host
 * activity.
 */
package com.mimenix.sdk.ui.fragmentbilling;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.VegaIDGetBalanceListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.model.CardTypeObj;
import com.mimenix.sdk.model.PaywayObject;
import com.mimenix.sdk.model.SDKProductObject;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.util.CommonUtils;
import com.mimenix.sdk.util.GaUtil;
import com.mimenix.sdk.util.SDKUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SDKCardPaymentForPackageFragment extends FragmentBase {
    private PaymentByCardAdapter adapter;
    private RecyclerView mRecyclerView;

    /**
     * Row data for the adapter. Entry 0 feeds the header and entry 1 the step indicator. Entry 2
     * stays null and only counts toward the item count.
     */
    private List<PaywayObject> arrPayment = new ArrayList<PaywayObject>();
    private String productID = "";
    private String productType = "";
    private String productName = "";
    /**
     * Request price of the product. It is stringified into the header entry and parsed back there,
     * and it is the amount reported to the payment listener on success.
     */
    private int productAmount = 0;

    /**
     * Starts null in a new instance and afterwards keeps the last product seen, so a reused
     * instance can restore it into the singleton.
     */
    private SDKProductObject product;
    /**
     * Parsed card types in server order. When the server list loaded, a spinner position indexes
     * the matching entry here.
     */
    private List<CardTypeObj> arrCardType = new ArrayList<CardTypeObj>();
    /**
     * Card names shown by the spinner, kept parallel to arrCardType by clearing and filling both
     * in the same loop.
     */
    private List<String> arrCardTypeStr = new ArrayList<String>();

    @Override
    protected int getLayoutId()
    {
        return R.layout.card_package_fragment;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-registered on every resume; the back action pops this fragment off the support back
        // stack instead of leaving the activity.
        setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        mAct.showBackButton();

        // Prefers the singleton's product and otherwise keeps the one this instance already held.
        // It then writes the result back so the field and the singleton agree, or both stay null.
        if (SDKSingleton.getInstance().mProductObject != null) {
            product = SDKSingleton.getInstance().mProductObject;
        }
        SDKSingleton.getInstance().mProductObject = product;
        // With no product, only a toast is shown: the list stays empty and no adapter is ever
        // attached to the RecyclerView.
        if (product == null) {
            mAct.showToast("Không nhận diện được thông tin gói cước. Bạn vui lòng thử lại!");

        }else{
            productID = product.getProductId();
            productType = product.getProductType();
            productName = product.getProductName();
            productAmount = product.getProductRequestPrice();


            // Header entry holds the product name, its price as a decimal string and the account's
            // mTotal_Pay as a string. The header bind later parses the price with
            // Integer.parseInt, which holds because it came from an int.
            arrPayment.add(new PaywayObject(productName, productAmount + "", (SDKSingleton.getInstance().mAccount.mTotal_Pay) + ""));
            // Step entry with value 1, which the step row renders with the second of the three
            // steps highlighted.
            arrPayment.add(new PaywayObject(1));
            // Placeholder that only makes getItemCount reach 3; the card row never reads this
            // entry.
            arrPayment.add(null);

            mRecyclerView = (RecyclerView) root.findViewById(R.id.recycleView);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            adapter = new PaymentByCardAdapter();

            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Row layout is fixed by position rather than by the data in arrPayment, so the list must keep
     * its three entries in this order.
     */
    class PaymentByCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_TYPE_HEADER = 0;
        private final int VIEW_TYPE_STEP = 1;
        private final int VIEW_TYPE_CARD = 2;


        // Row 0 is the header, row 1 the step indicator, the rest the card form.
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            } else if (position == 1) {
                return VIEW_TYPE_STEP;
            } else {
                return VIEW_TYPE_CARD;
            }
        }

        /**
         * Returns null for an unknown type, which cannot happen because getItemViewType only
         * yields the three handled types.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            View view = null;
            if (viewType == VIEW_TYPE_CARD) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_card_layout, viewGroup, false);
                viewHolder = new CardViewHolder(view);
            } else if (viewType == VIEW_TYPE_HEADER) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_header_payment_layout, viewGroup, false);
                viewHolder = new HeaderViewHolder(view);
            } else if (viewType == VIEW_TYPE_STEP) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_step_payment_layout, viewGroup, false);
                viewHolder = new StepViewHolder(view);
            }
            return viewHolder;
        }



        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof HeaderViewHolder) {
                final HeaderViewHolder viewHolder1 = (HeaderViewHolder) viewHolder;
                // Position 0 here, so this reads the header entry built in initView.
                PaywayObject infoPayment = arrPayment.get(position);

                // The balance arrives asynchronously on every header bind. The coin text stays as
                // laid out until a successful answer sets it while the screen is still shown.
                SDKHelper.getBalance(new VegaIDGetBalanceListener() {
                    @Override
                    public void onResult(int code, String message, int amount) {
                        // Besides a success code, the fragment must still be attached: getString
                        // needs a context, and the answer may arrive after the user has left.
                        if (viewHolder1 != null && code == 0 && isAdded()) {
                            viewHolder1.tvMyCoin.setText(" " + amount + " " + getString(R.string.coin));
                        }
                    }
                });

                viewHolder1.tvTypePay.setText(" " + infoPayment.getmTypePayment());
                // Parsed from the string stored by initView; a non-numeric value would throw
                // NumberFormatException here.
                int amount = Integer.parseInt(infoPayment.getmPriceCoin());
                // The coin figure uses integer division by the rate_recharge resource, dropping
                // any remainder; with a rate of 100, a price of 25050 shows 250 coins.
                viewHolder1.tvPriceCoin.setText(" " + SDKUtil.doubleToStringNoDecimal(amount) + " VNĐ (" + (Integer.parseInt(infoPayment.getmPriceCoin()) / getResources().getInteger(R.integer.rate_recharge)) + getString(R.string.coin) + ")");
            } else if (viewHolder instanceof StepViewHolder) {
                StepViewHolder viewHolder1 = (StepViewHolder) viewHolder;
                PaywayObject infoPayment = arrPayment.get(position);
                // Values 0, 1 and 2 highlight that step and reset the other two; any other value
                // leaves the images as laid out. The entry built in initView holds 1, so case 1
                // runs.
                switch (infoPayment.mStepPayment) {
                    case 0:
                        setBlue(viewHolder1.mImgStep1, R.drawable.step1_blue, viewHolder1.mTvStep1);
                        setWhite(viewHolder1.mImgStep2, R.drawable.step2_white, viewHolder1.mTvStep2);
                        setWhite(viewHolder1.mImgStep3, R.drawable.step3_white, viewHolder1.mTvStep3);
                        break;
                    case 1:
                        setBlue(viewHolder1.mImgStep2, R.drawable.step2_blue, viewHolder1.mTvStep2);
                        setWhite(viewHolder1.mImgStep1, R.drawable.step1_white, viewHolder1.mTvStep1);
                        setWhite(viewHolder1.mImgStep3, R.drawable.step3_white, viewHolder1.mTvStep3);
                        break;
                    case 2:
                        setBlue(viewHolder1.mImgStep3, R.drawable.step3_blue, viewHolder1.mTvStep3);
                        setWhite(viewHolder1.mImgStep2, R.drawable.step2_white, viewHolder1.mTvStep2);
                        setWhite(viewHolder1.mImgStep1, R.drawable.step1_white, viewHolder1.mTvStep1);
                        break;
                    default:
                        break;
                }
            } else if (viewHolder instanceof CardViewHolder) {
                final CardViewHolder viewHolder1 = (CardViewHolder) viewHolder;
                mAct.setVisibility(viewHolder1.mEtCode, viewHolder1.mbtnClearTextCardCode);
                mAct.setVisibility(viewHolder1.mEtSerial, viewHolder1.mBtnClearTextSerial);

                // Each bind of the card row shows the loader and requests the card-type list
                // again; the loader is hidden on both success and failure.
                mAct.showLoadingActivity();
                SDKRequest.getListCardType(new OnRequestListener<String>() {
                    @Override
                    public void onResult(boolean isSuccess, int error, String message, String jsonData) {
                        mAct.hideLoadingActivity();
                        if (isSuccess) {
                            try {
                                JSONArray arrJson = new JSONArray(jsonData);
                                // Both lists are cleared before refilling so repeated binds do not
                                // append duplicates and the two lists stay index-aligned.
                                arrCardType.clear();
                                arrCardTypeStr.clear();
                                for (int i = 0; i < arrJson.length(); i++) {

                                    // Each array element is turned back into JSON text and parsed
                                    // by Gson into a CardTypeObj; CardName feeds the spinner and
                                    // CardType the payment request.
                                    CardTypeObj obj = new Gson().fromJson(arrJson.get(i).toString(), CardTypeObj.class);
                                    arrCardType.add(obj);
                                    arrCardTypeStr.add(obj.CardName);
                                }

                                if (viewHolder1.mSpnListCard != null) {
                                    ArrayAdapter adapter = new ArrayAdapter(viewHolder1.mSpnListCard.getContext(),
                                            R.layout.spinner_item, arrCardTypeStr);
                                    adapter.setDropDownViewResource(R.layout.drop_list_spinner_item);
                                    viewHolder1.mSpnListCard.setAdapter(adapter);
                                }
                            } catch (JSONException e) {
                                // Unparseable data falls back to the fixed resource list of card
                                // names, so the spinner is never left without items.
                                if (viewHolder1.mSpnListCard != null) {
                                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(viewHolder1.mSpnListCard.getContext(),
                                            R.array.list_item_face_card, R.layout.spinner_item);
                                    adapter.setDropDownViewResource(R.layout.drop_list_spinner_item);
                                    viewHolder1.mSpnListCard.setAdapter(adapter);
                                }

                                e.printStackTrace();
                            }
                        } else {
                            // A failed request uses the same resource list; arrCardType keeps its
                            // previous contents, which are empty on a first load.
                            if (viewHolder1.mSpnListCard != null) {
                                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(viewHolder1.mSpnListCard.getContext(),
                                        R.array.list_item_face_card, R.layout.spinner_item);
                                adapter.setDropDownViewResource(R.layout.drop_list_spinner_item);
                                viewHolder1.mSpnListCard.setAdapter(adapter);
                            }
                        }
                    }
                });

                viewHolder1.mEtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Either the Done action or an Enter key-down submits through the continue
                        // button. The method returns true for every action, so the editor treats
                        // all of them as handled.
                        if (actionId == EditorInfo.IME_ACTION_DONE
                                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            viewHolder1.mBtnContinue.performClick();
                        }
                        return true;
                    }
                });

                viewHolder1.mBtnContinue.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mCardCode = viewHolder1.mEtCode.getText().toString().trim();
                        String mCardType;
                        // With server types loaded, the selected spinner position picks the entry
                        // from arrCardType. Otherwise the type id is position plus one, so the
                        // first resource item sends "1".
                        if (arrCardType != null && arrCardType.size() != 0) {
                            mCardType = arrCardType.get(viewHolder1.mSpnListCard.getSelectedItemPosition()).CardType;
                            Log.e("Card Type id", mCardType);
                        } else {
                            mCardType = viewHolder1.mSpnListCard.getSelectedItemPosition() + 1 + "";
                            Log.e("Card T id default", mCardType);
                        }
                        String mCardSerial = viewHolder1.mEtSerial.getText().toString().trim();
                        // Serial is checked before code, so with both fields empty only the serial
                        // toast appears and focus goes to the serial field.
                        if (mCardSerial.equals("")) {
                            mAct.showToast(getString(R.string.card_serial_empty));
                            // After 300 ms, focus moves to the empty field and the keyboard is
                            // opened for it.
                            viewHolder1.mRSerial.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewHolder1.mEtSerial.requestFocus();
                                    mAct.showKeyBoard(viewHolder1.mEtSerial);
                                }
                            }, 300);
                        } else if (mCardCode.equals("")) {
                            mAct.showToast(getString(R.string.card_code_empty));
                            viewHolder1.mRCardCode.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewHolder1.mEtCode.requestFocus();
                                    mAct.showKeyBoard(viewHolder1.mEtCode);
                                }
                            }, 300);
                        } else {
                            mAct.showLoadingActivity();
                            // Sends the account name with the trimmed code, the chosen type and
                            // the trimmed serial; the loader stays up until the callback runs.
                            SDKRequest.doPayByCard(SDKSingleton.getInstance().mAccount.mName,
                                    mCardCode, mCardType, mCardSerial, new OnRequestListener<String>() {
                                        @Override
                                        public void onResult(boolean isSuccess, int code, String message, String jsonData) {
                                            mAct.hideLoadingActivity();
                                            if (isSuccess) {
                                                GaUtil.getInstant(getActivity()).sendEvent("PAYMENT_CARD", "SUCCESS",message);
                                                if (SDKSingleton.getInstance().mPaymentListener != null) {
                                                    // The listener gets the server's code and message,
                                                    // the CARD payment way and productAmount, not any
                                                    // amount from the response body.
                                                    SDKSingleton.getInstance().mPaymentListener.onPayment(code, message, SDKHelper.VegaIDPaymentWay.CARD,productAmount);
                                                }
                                                CommonUtils.paymentEvent(CommonUtils.TypePayment.CARD_PAYMENT);
                                                // Finishing the activity ends the whole payment
                                                // flow, not just this fragment; on failure the
                                                // screen stays open with the server message shown.
                                                mAct.finish();
                                            } else {
                                                GaUtil.getInstant(getActivity()).sendEvent("PAYMENT_CARD", "ERROR",message);
                                                mAct.showToast(message);
                                            }
                                        }
                                    });
                        }
                    }
                });

                // Tapping the surrounding row opens the spinner's dropdown, as if the spinner
                // itself were tapped.
                viewHolder1.mRChoose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder1.mSpnListCard.performClick();
                    }
                });

                // Tapping the serial or code row focuses its field and opens the keyboard, the
                // same steps the validation uses.
                viewHolder1.mRSerial.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder1.mEtSerial.requestFocus();
                        mAct.showKeyBoard(viewHolder1.mEtSerial);
                    }
                });

                viewHolder1.mRCardCode.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder1.mEtCode.requestFocus();
                        mAct.showKeyBoard(viewHolder1.mEtCode);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Three rows once initView has built the list; zero if the list was never filled.
            return arrPayment == null ? 0 : arrPayment.size();
        }

        /**
         * Highlights a step by showing the given image and marking its label activated; setWhite
         * below does the reverse with activated false.
         */
        private void setBlue(ImageView img, int imgRe, TextView tv) {
            img.setImageResource(imgRe);
            tv.setActivated(true);
        }

        private void setWhite(ImageView img, int imgRe, TextView tv) {
            img.setImageResource(imgRe);
            tv.setActivated(false);
        }

    }

    /**
     * Looks up the header views once at creation; the adapter reads the public text fields on
     * every bind.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout line1, line2, line3;
        public TextView tvMyCoin;
        public TextView tvTypePay;
        public TextView tvPriceCoin;

        public HeaderViewHolder(View view) {
            super(view);
            line1 = (LinearLayout) view.findViewById(R.id.tai_khoan_co_title);
            line2 = (LinearLayout) view.findViewById(R.id.thanh_toan_cho_title);
            line3 = (LinearLayout) view.findViewById(R.id.gia_tien_title);

            tvMyCoin = (TextView) view.findViewById(R.id.tv_my_coin);
            tvTypePay = (TextView) view.findViewById(R.id.tv_type_pay);
            tvPriceCoin = (TextView) view.findViewById(R.id.tv_price_coin);
        }
    }

    /**
     * Holds the card form's views; the three RelativeLayouts are the tappable rows around the
     * spinner and the two text fields.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        public String mCard, mCardType, mCardSerial, mCardCode;
        public Spinner mSpnListCard;
        public EditText mEtCode;
        public ImageView mBtnClearTextSerial;
        public ImageView mbtnClearTextCardCode;
        public EditText mEtSerial;
        public TextView mBtnContinue;
        public RelativeLayout mRChoose, mRCardCode, mRSerial;

        public CardViewHolder(View view) {
            super(view);
            mBtnContinue = (TextView) view.findViewById(R.id.btn_pay_by_card_continue);
            mSpnListCard = (Spinner) view.findViewById(R.id.spn_list_card);
            mEtCode = (EditText) view.findViewById(R.id.et_number_card);
            mEtSerial = (EditText) view.findViewById(R.id.et_number_serial);
            mBtnClearTextSerial = (ImageView) view.findViewById(R.id.clear_text_serial);
            mbtnClearTextCardCode = (ImageView) view.findViewById(R.id.clear_text_card_code);

            mRCardCode = (RelativeLayout) view.findViewById(R.id.relative_code);
            mRChoose = (RelativeLayout) view.findViewById(R.id.relative_select);
            mRSerial = (RelativeLayout) view.findViewById(R.id.relative_serial);
        }
    }

    /**
     * Holds the three step images and labels that setBlue and setWhite update as a pair per step.
     */
    static class StepViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImgStep1;
        public ImageView mImgStep2;
        public ImageView mImgStep3;
        public TextView mTvStep1;
        public TextView mTvStep2;
        public TextView mTvStep3;

        public StepViewHolder(View view) {
            super(view);
            mImgStep1 = (ImageView) view.findViewById(R.id.step1);
            mImgStep2 = (ImageView) view.findViewById(R.id.step2);
            mImgStep3 = (ImageView) view.findViewById(R.id.step3);
            mTvStep1 = (TextView) view.findViewById(R.id.text_step1);
            mTvStep2 = (TextView) view.findViewById(R.id.text_step2);
            mTvStep3 = (TextView) view.findViewById(R.id.text_step3);
        }
    }
}
