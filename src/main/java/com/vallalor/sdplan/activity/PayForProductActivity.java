/*
 * Confirmation screen for buying a product: it shows the product, amount and the user's bank
 * cards, then runs the purchase as a chain of server requests. A tap on the buy button asks the
 * server for the selected bank's order limit. A passing limit check sends the pay order. The reply
 * becomes an auto-submitting HTML form shown in WebActivity. When that screen returns, the order
 * status is queried, and the result either opens BuyResultActivity or asks the user to confirm.
 * Each reply arrives in onDone, which hands it to call() through runCallFunctionInHandler;
 * orderNo, orderLimitAmt and selectBankCard carry state between steps.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.common.Utils;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.BaseReqData;
import com.vallalor.sdplan.bean.req.PayorderReqData;
import com.vallalor.sdplan.bean.req.QueryBankInfoReqData;
import com.vallalor.sdplan.bean.req.QueryOrderReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.H5ListResp;
import com.vallalor.sdplan.bean.resp.PayorderResp;
import com.vallalor.sdplan.bean.resp.QueryBankInfoResp;
import com.vallalor.sdplan.bean.resp.QueryOrderResultResp;
import com.vallalor.sdplan.bean.vo.BankCardInfo;
import com.vallalor.sdplan.bean.vo.ProdInfo;
import com.vallalor.sdplan.utils.Global;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayForProductActivity extends BaseActivity {

    /**
     * Each constant post-increments the shared CommonConstants.FIRST_VAL counter during class
     * initialisation, so every id is distinct within that counter's sequence but its actual value
     * depends on initialisation order.
     */
    private static final int CALL_PAY_SUCCESS = CommonConstants.FIRST_VAL++;
    private static final int CALL_H5LIST_GOTO_WEB = CommonConstants.FIRST_VAL++;
    private static final int REQ_FOR_GOTO_WEBVIEW = CommonConstants.FIRST_VAL++;
    private static final int REQ_FOR_ADD_CARD_INFO = CommonConstants.FIRST_VAL++;
    private static final int CALL_CANCEL_CREATEORDER = CommonConstants.FIRST_VAL++;
    private static final int CALL_QUERY_BANKINFO_SUCCESS = CommonConstants.FIRST_VAL++;
    private static final int CALL_QUERY_BANKINFO_FAIL = CommonConstants.FIRST_VAL++;
    /**
     * These two are public ids that call() handles after the order status query: one shows the
     * confirmation dialog, the other goes straight to the result screen.
     */
    public static final int CALL_CAN_REPLAY = CommonConstants.FIRST_VAL++;
    public static final int CALL_CANNOT_REPLAY = CommonConstants.FIRST_VAL++;

    private LinearLayout bankListLayout;
    private TextMessageProcess processBuyProd;

    private View buttonBuyNow;
    private View layoutAddBankCard;
    private TextView textViewBuyMoney;
    private TextView textViewLimitDays;
    private TextView textViewProdYearIncome;
    private TextView textViewProductTitle;

    private ProdInfo mProdInfo;
    private String buyMoney;
    private String orderNo;
    private String incomeMoney;
    private String vipFlg;
    private String vipRate;
    private QueryBankInfoReqData queryBankInfoData;
    /**
     * Maps each displayed card to its radio ImageView; updateBankUI rebuilds it, and
     * selectBankCard uses it to flip the radio images.
     */
    private Map<BankCardInfo, ImageView> mBankCardSels;
    private BankCardInfo selectBankCard;

    /**
     * The bank's per-order limit from the last bank info reply, compared with buyMoney in buy();
     * it is reset to null when that query fails.
     */
    private String orderLimitAmt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_activity_payfor_product);
        // The amounts, product, VIP values and optional order number all come from the starting
        // Intent, and updateBankUI reads mProdInfo without a null check.
        buyMoney = getIntent().getStringExtra("buyMoney");
        incomeMoney = getIntent().getStringExtra("incomeMoney");
        mProdInfo = (ProdInfo) getIntent().getSerializableExtra("prodInfo");
        orderNo = getIntent().getStringExtra("orderNo");

        vipFlg = getIntent().getStringExtra("vipFlg");
        vipRate = getIntent().getStringExtra("vipRate");

        queryBankInfoData = new QueryBankInfoReqData();
        mBankCardSels = new HashMap<BankCardInfo, ImageView>();
        findViews();
        addAction();
    }

    @Override
    public void findViews() {
        textViewProductTitle = (TextView) findViewById(R.id.textViewProductTitle);
        textViewProdYearIncome = (TextView) findViewById(R.id.textViewProdYearIncome);
        textViewLimitDays = (TextView) findViewById(R.id.textViewLimitDays);
        textViewBuyMoney = (TextView) findViewById(R.id.textViewBuyMoney);
        bankListLayout = (LinearLayout) findViewById(R.id.layoutBankList);
        layoutAddBankCard = findViewById(R.id.layoutAddBankCard);
        buttonBuyNow = findViewById(R.id.buttonBuyNow);
        updateBankUI();

    }

    public void updateBankUI() {
        textViewProductTitle.setText(mProdInfo.getProdName());
        if ("1".equals(vipFlg)) {
            String sYearIncome = MessageFormat.format(getString(R.string.pay_prod_year_income_vip),
                                    mProdInfo.getProdYearIncome(), vipRate);
            SpannableStringBuilder style = new SpannableStringBuilder(sYearIncome);
            // The span starts at the first occurrence of vipRate in the formatted text and ends
            // one character past it. For example, rate "1.2" found at index 10 colours indices 10
            // to 13, covering the rate plus the character that follows it.
            int index = sYearIncome.indexOf(vipRate);
            ForegroundColorSpan cs = new ForegroundColorSpan(getResources().getColor(R.color.sd_buy_incomeMoney));
            style.setSpan(cs, index, (vipRate.length() + index + 1), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textViewProdYearIncome.setText(style);
        } else {
            String sYearIncome = MessageFormat.format(getString(R.string.pay_prod_year_income),
                                    mProdInfo.getProdYearIncome());
            textViewProdYearIncome.setText(sYearIncome);
        }
        textViewLimitDays.setText(mProdInfo.getLimitDays() + BuyProductActivity.limitUnit(mProdInfo.getLimitType()));
        textViewBuyMoney.setText(buyMoney + "元");
        // Clearing the layout and the map first matters because this method runs again after a
        // card is added; otherwise cards would be listed twice.
        bankListLayout.removeAllViews();
        mBankCardSels.clear();
        if ((Global.loginInitResp.getBankCardList() != null) && !Global.loginInitResp.getBankCardList().isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(getApplication());
            View vBankBody = null;
            for (BankCardInfo bankCardInfo : Global.loginInitResp.getBankCardList()) {
                vBankBody = inflater.inflate(R.layout.sd_item_cardinfos_select, null);
                TextView tvBankName = (TextView) vBankBody.findViewById(R.id.textViewBankName);
                TextView tvBankNo = (TextView) vBankBody.findViewById(R.id.textViewBankCardNo);
                tvBankName.setText(Global.getBanNameByBankCode(bankCardInfo.getBankCode()));
                tvBankNo.setText(Global.getFirstFourNum(bankCardInfo.getBankCardNo()) + "****"
                                        + Global.getLastFourNum(bankCardInfo.getBankCardNo()));
                mBankCardSels.put(bankCardInfo, (ImageView) vBankBody.findViewById(R.id.imageViewSel));
                View cardView = vBankBody.findViewById(R.id.layoutBankCard);
                // The card travels in the view tag so onClick can recover which card was tapped.
                cardView.setTag(bankCardInfo);
                cardView.setOnClickListener(this);
                bankListLayout.addView(vBankBody);
            }
            // The first card in the global list is selected after every rebuild, including after a
            // new card has been appended at the end.
            selectBankCard(Global.loginInitResp.getBankCardList().get(0));
        }
    }

    @Override
    public void addAction() {
        setTitle("购买确认");
        addBackAction();
        buttonBuyNow.setOnClickListener(this);
        layoutAddBankCard.setOnClickListener(this);
    }

    @Override
    public void call(int id, Object... args) {
        if (id == CALL_PAY_SUCCESS) {
            // The server's order number replaces any orderNo from the Intent, so the later status
            // query and result screen use it.
            PayorderResp payorderResp = (PayorderResp) args[0];
            if ((payorderResp != null) && (payorderResp.getPostUrl() != null)) {
                String htmlStr = buildReqHtmlStr(payorderResp.getPostUrl(), payorderResp.getSign(),
                                        payorderResp.getData());
                this.orderNo = payorderResp.getOrdNo();
                Intent intent = new Intent(this, WebActivity.class).putExtra("isPay", true);
                intent.putExtra("body", htmlStr);
                startActivityForResult(intent, REQ_FOR_GOTO_WEBVIEW);
            } else {
                cancelLoadingDialog();
                showToastText(getString(R.string.jyq_err_pay_get_address_failed));
            }
        } else if (id == CALL_H5LIST_GOTO_WEB) {
            H5ListResp resp = (H5ListResp) args[0];
            if ((resp != null) && (resp.getH5List() != null) && resp.getH5List().size() > 0) {
                String url = null;
                // Only the first H5 entry whose type is "12" is used; if none matches, nothing is
                // opened.
                for (int i = 0; i < resp.getH5List().size(); i++) {
                    if ("12".equals(resp.getH5List().get(i).getType())) {
                        url = resp.getH5List().get(i).getUrl();
                        break;
                    }
                }
                if (url != null) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        } else if (CALL_QUERY_BANKINFO_SUCCESS == id) {
            QueryBankInfoResp resp = (QueryBankInfoResp) args[0];
            // An empty or missing bank list is handled like a failed query by calling the fail
            // branch directly.
            if ((resp.getBankList() != null) && !resp.getBankList().isEmpty()) {
                orderLimitAmt = resp.getBankList().get(0).getOrderLimitAmt();
                buy();
            } else {
                call(CALL_QUERY_BANKINFO_FAIL);
            }
        } else if (CALL_QUERY_BANKINFO_FAIL == id) {
            cancelLoadingDialog();
            showToastText("银行卡限额获取失败，无法购买。");
            orderLimitAmt = null;
        } else if (CALL_CANNOT_REPLAY == id) {
            gotoRecordList();
        } else if (CALL_CAN_REPLAY == id) {
            showConfirmDialog();
        }
    }

    public void showConfirmDialog() {
        // If the activity is already finishing, the dialog is skipped and the result screen opens
        // at once.
        if (isFinishing()) {
            gotoRecordList();
        } else {
            showConfirmDialog(getResources().getString(R.string.app_name),
                                    getString(R.string.jyq_err_pay_is_pay_success),
                                    getString(R.string.jyq_err_pay_is_pay_success_no), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The "no" button only closes the loading dialog,
                                            // which leaves the user on this screen.
                                            cancelLoadingDialog();
                                        }
                                    }, getString(R.string.jyq_err_pay_is_pay_success_yes), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            gotoRecordList();
                                        }
                                    }, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == buttonBuyNow) {
            // Without a selected card the tap does nothing; a card is selected whenever the global
            // list has at least one entry.
            if (selectBankCard != null) {
                showProgressDialog(false, 0);
                queryBankInfoData.setBankCode(selectBankCard.getBankCode());
                BaseReq req = new BaseReq(Global.Key_queryBankInfo, queryBankInfoData);
                ProcessManager.getInstance().addProcess(this, req, this);
            }
        } else if (v == layoutAddBankCard) {
            startActivityForResult(new Intent(this, AddBankCardActivity.class), REQ_FOR_ADD_CARD_INFO);
        } else if (v.getId() == R.id.layoutBankCard) {
            selectBankCard((BankCardInfo) v.getTag());
        }
    }

    private void selectBankCard(BankCardInfo bankCardInfo) {
        if (bankCardInfo != null) {
            for (Map.Entry<BankCardInfo, ImageView> entry : mBankCardSels.entrySet()) {
                entry.getValue().setImageResource(R.drawable.sd_radio_nor);
            }
            mBankCardSels.get(bankCardInfo).setImageResource(R.drawable.sd_radio_sel);
            selectBankCard = bankCardInfo;
        }
    }

    /**
     * Called after the bank limit query succeeds. The loading dialog from that query is closed
     * first. Example: limit "5000.00" with buyMoney "10000" gives 5000 < 10000, so the user sees
     * the limit message and no order is sent.
     */
    public void buy() {
        cancelLoadingDialog();
        if ((orderLimitAmt != null) && ValidateUtils.isMoney(orderLimitAmt)) {
            // If either value fails to parse as a float, the exception is swallowed and the order
            // still goes ahead.
            try {
                if (Float.parseFloat(orderLimitAmt) < Float.parseFloat(buyMoney)) {
                    showToastText(getString(R.string.jyq_buy_exclimitamt));
                    return;
                }
            } catch (Exception e) {
            }
            // This dialog is tied to CALL_CANCEL_CREATEORDER, unlike the id 0 used while the limit
            // is queried.
            showProgressDialog(false, CALL_CANCEL_CREATEORDER);
            payorder();
        } else {
            showToastText(getString(R.string.jyq_buy_errorlimitamt));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever resultCode the web screen returns, the order status is checked, because the
        // payment outcome is known only to the server.
        if (requestCode == REQ_FOR_GOTO_WEBVIEW) {
            queryOrderStatus();
        } else if (requestCode == REQ_FOR_ADD_CARD_INFO) {
            if (resultCode == RESULT_OK) {
                // A new card is appended to the shared login data, which creates the list when it
                // was null, so other screens reading Global.loginInitResp see it too.
                BankCardInfo item = (BankCardInfo) data.getSerializableExtra("item");
                List<BankCardInfo> cardInfos = Global.loginInitResp.getBankCardList();
                if (cardInfos == null) {
                    cardInfos = new ArrayList<BankCardInfo>();
                }
                cardInfos.add(item);
                Global.loginInitResp.setBankCardList(cardInfos);
            }
            // The UI is rebuilt even when adding a card was cancelled, which resets the selection
            // to the first card.
            updateBankUI();
        }
    }

    public void queryOrderStatus() {
        showFullProgressDialog(true, CALL_CANCEL);
        // Uses orderNo, which after a pay reply holds the server's order number.
        BaseReq req = new BaseReq(Global.Key_resultShow, new QueryOrderReqData(orderNo));
        ProcessManager.getInstance().addProcess(this, req, this);
    }

    public void gotoRecordList() {
        // Sets global flags that tell other screens the balance and payments changed before this
        // screen closes.
        Global.isChangeMoney = true;
        Global.isPayMoney = true;
        Intent intent = new Intent(PayForProductActivity.this, BuyResultActivity.class);
        intent.putExtra("ordNo", orderNo);
        intent.putExtra("prodName", mProdInfo.getProdName());
        // The "type" extra receives the product name, the same value as "prodName".
        intent.putExtra("type", mProdInfo.getProdName());
        startActivity(intent);

        // RESULT_OK tells the calling activity the purchase flow ended before this screen
        // finishes.
        setResult(RESULT_OK);
        finish();
    }

    public void payorder() {
        // Relies on selectBankCard being non-null, which the buy button handler checks before the
        // chain starts.
        PayorderReqData payorderReqData = new PayorderReqData();
        payorderReqData.setProdId(mProdInfo.getProdId());
        payorderReqData.setAmt(buyMoney);
        payorderReqData.setBankcode(selectBankCard.getBankCode());
        payorderReqData.setCardNo(selectBankCard.getBankCardNo());
        payorderReqData.setPlanTyp("0"); // 非定期存
        payorderReqData.setVipRate(vipRate);
        BaseReq req = new BaseReq(Global.Key_payorder, payorderReqData);
        ProcessManager.getInstance().addProcess(this, req, this);
    }

    private void reqH5List() {
        BaseReqData reqData = new BaseReqData();
        BaseReq req = new BaseReq(Global.Key_h5List, reqData);
        ProcessManager.getInstance().addProcess(this, req, this);
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        if (responseBean.getKey().equals(Global.Key_payorder)) {
            if (responseBean.isOk()) {
                PayorderResp payorderResp = (PayorderResp) responseBean;
                runCallFunctionInHandler(CALL_PAY_SUCCESS, payorderResp);
            } else {
                // A non-empty server message is preferred; otherwise the generic pay failure text
                // is shown.
                if (!Utils.isEmpty(responseBean.getRspInf())) {
                    cancelLoadingDialog();
                    showToastText(responseBean.getRspInf());
                } else {
                    cancelLoadingDialog();
                    showToastText(getString(R.string.jyq_err_pay_failed));
                }
            }

        } else if (responseBean.getKey().equals(Global.Key_h5List)) {
            // A failed H5 list reply is ignored without any message.
            if (responseBean.isOk()) {
                runCallFunctionInHandler(CALL_H5LIST_GOTO_WEB, responseBean);
            }

        } else if (responseBean.getKey().equals(Global.Key_queryBankInfo)) {
            if (responseBean.isOk()) {
                QueryBankInfoResp resp = (QueryBankInfoResp) responseBean;
                runCallFunctionInHandler(CALL_QUERY_BANKINFO_SUCCESS, resp);
            } else {
                runCallFunctionInHandler(CALL_QUERY_BANKINFO_FAIL);
            }
        } else if (responseBean.getKey().equals(Global.Key_resultShow)) {
            QueryOrderResultResp resp;
            if (responseBean.isOk()) {
                resp = (QueryOrderResultResp) responseBean;
                if (isOrderStatusCanRepay(resp.getOrdSts())) {
                    runCallFunctionInHandler(CALL_CAN_REPLAY);
                } else {
                    runCallFunctionInHandler(CALL_CANNOT_REPLAY);
                }
            } else {
                // A failed status query is treated like a repayable order, so the user is asked to
                // confirm instead of being sent to the result screen.
                runCallFunctionInHandler(CALL_CAN_REPLAY);
            }
        }
        return false;
    }

    public boolean isOrderStatusCanRepay(String status) {
        // Empty status or "D" in any case counts as repayable; status.toUpperCase is reached only
        // when Utils.isEmpty returns false.
        return (Utils.isEmpty(status)) || ("D".equals(status.toUpperCase()));
    }

    /**
     * 生成html表单内容
     * @param action
     * @param sign
     * @param data
     * @return
     */
    private String buildReqHtmlStr(String action, String sign, String data) {
        // The body's onload handler calls submitForm, so the page posts the form as soon as
        // WebActivity loads it from the "body" extra.
        String content = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head><body onload=\"javascript:submitForm()\">";
        content += "<form name=\"mainform\" method=\"post\" action=\"" + action + "\" id=\"mainform\">";
        // sign and data go into single-quoted hidden inputs and are posted to the action URL from
        // the pay reply.
        content += "<input type=\"hidden\"  id=\"sign\" name=\"sign\" value='" + sign + "' />";
        content += "<input type=\"hidden\"  id=\"data\" name=\"data\" value='" + data + "' />";
        content += "</form>";

        // Defines the submitForm function that the body's onload attribute calls to submit
        // mainform.
        content += "<script language=\"JavaScript\" type=\"text/JavaScript\"> function submitForm(){mainform.submit();}";

        content += "</script>";
        content += "</form>";
        content += "</body>";
        content += "</body>";
        content += "</html>";
        return content;
    }
}
