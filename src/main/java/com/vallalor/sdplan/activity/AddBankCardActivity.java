/*
 * Adds a bank card in two server round trips. Pressing next validates the typed number, rejects
 * numbers already in Global.loginInitResp's card list and sends a cardbin query. A successful
 * cardbin response reaches call() as CALL_CARDBIN_SUCCESS, which builds a BankCardInfo from the
 * returned bank details and sends a cardManage request. A successful cardManage response returns
 * that card to the caller as the "item" extra with RESULT_OK. The scan button opens card.io and
 * copies the scanned number into the card field.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.Utils;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.CardManageReqData;
import com.vallalor.sdplan.bean.req.CardbinReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.CardbinResp;
import com.vallalor.sdplan.bean.vo.BankCardInfo;
import com.vallalor.sdplan.bean.vo.ProdInfo;
import com.vallalor.sdplan.utils.DataKeeper;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.BankCardEditText;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

/**
 * 添加银行卡Activity，这里直接输入银行卡号，然后query服务器后得到银行卡信息，
 * 再提交添加银行卡操作。
 */
public class AddBankCardActivity extends BaseActivity {
    private ProdInfo mProdInfo;
    private TextView textViewBankNames;
    private BankCardEditText editTextBankCard;
    private EditText editTextMobilePhone;
    /**
     * bankCardNum is set in cardbin() and reused after the cardbin response, so cardManage
     * receives the number that passed validation even if the field has changed since.
     */
    private String bankCode, bankCardNum, mobile, bankCardName;
    private String bankName, bankCardType;
    /**
     * Built only after a cardbin success; the cardManage success branch returns a result only when
     * it is set.
     */
    private BankCardInfo bankCardInfoItem;
    private View buttonNextStep, buttonSearchCard;

    public static final int CALL_CARDBIN_SUCCESS = CommonConstants.FIRST_VAL++; // 卡验证成功
    public static final int CALL_CARMANAGE_SUCCESS = CommonConstants.FIRST_VAL++; // 卡添加成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_activity_add_bankcard);
        // Login data may be missing in memory and is restored from DataKeeper; if it is still null
        // the activity closes, because later steps read mblNo and the card list from it.
        if (Global.loginInitResp == null) {
            Global.loginInitResp = DataKeeper.getLoginInitResp(this);
        }
        if (Global.loginInitResp == null) {
            finish();
            return;
        }
        // 最多只能添加10张银行卡
        if (Global.loginInitResp.getBankCardList() != null
                && Global.loginInitResp.getBankCardList().size() >= 10) {
            // With 10 saved cards the toast shows and the activity finishes; with 9 it proceeds.
            showToastText(getString(R.string.jyq_err_add_bank_has_toomuchcard));
            finish();
        }

        findViews();
        addAction();
        updateUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void updateUI() {
    }

    @Override
    public void findViews() {
        buttonNextStep = findViewById(R.id.buttonNextStep);
        editTextBankCard = (BankCardEditText) findViewById(R.id.edittextBankCard);
        buttonSearchCard = findViewById(R.id.buttonSearchCard);
    }

    public boolean checkCardBin(CardbinResp cardbinResp) {
        return false;

    }

    @Override
    public void addAction() {

        setTitle(getString(R.string.jyq_title_text_add_bank_card));

        addBackAction();
        buttonNextStep.setOnClickListener(this);
        buttonSearchCard.setOnClickListener(this);
    }

    @Override
    public void call(int ID, Object... objs) {
        if (ID == CALL_CARDBIN_SUCCESS) {
            // onDone passes the whole cardbin response as objs[0].
            CardbinResp cardbinResp = (CardbinResp) objs[0];
            bankCardInfoItem = new BankCardInfo();
            bankCardInfoItem.setBankCardName(cardbinResp.getBankCardName());
            bankCardInfoItem.setBankCode(cardbinResp.getBankCode());
            bankCardInfoItem.setBankName(cardbinResp.getBankName());
            bankCardInfoItem.setBankCardType(cardbinResp.getBankCardType());
            // Bank name, code and type come from the cardbin response, but the card number comes
            // from the validated input.
            bankCardInfoItem.setBankCardNo(bankCardNum);
            CardManageReqData cardManageReqData = new CardManageReqData();
            // The request carries the logged-in phone number and the validated card number.
            cardManageReqData.setMblNo(Global.loginInitResp.getMblNo());
            cardManageReqData.setCardNum(bankCardNum);
            cardManageReqData.setClientId("32432rew34rwefwe");
            cardManageReqData.setOperType("1");
            BaseReq req = new BaseReq(Global.Key_cardManage, cardManageReqData);
            ProcessManager.getInstance().addProcess(this, req, this);
        } else if (ID == CALL_CARMANAGE_SUCCESS) {

            if (bankCardInfoItem != null) {
                Intent data = new Intent();
                data.putExtra("item", bankCardInfoItem);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * 校验卡号后查询卡bin，已绑定过的卡不再提交
     */
    public void cardbin() {
        CardbinReqData cardbinReqData = new CardbinReqData();
        bankCardNum = editTextBankCard.getBankCardNo();
        // checkBankNum returns 0 for a valid number; any other value is used as a string resource
        // ID for the error toast.
        int i = ValidateUtils.checkBankNum(bankCardNum);

        if (i != 0) {
            showToastText(getString(i));
            return;
        }
        cardbinReqData.setCardNum(bankCardNum);
        if (Global.loginInitResp.getBankCardList() != null) {
            for (BankCardInfo item : Global.loginInitResp.getBankCardList()) {
                // Duplicates are found by exact string equality with saved card numbers, and no
                // request is sent for them.
                if (bankCardNum.equals(item.getBankCardNo())) {
                    showToastText(getString(R.string.sd_err_card_already_bound));
                    return;
                }
            }
        }
        // On failure, the dialog is cancelled in onDone.
        showProgressDialog(false, 0);
        BaseReq req = new BaseReq(Global.Key_cardbin, cardbinReqData);
        ProcessManager.getInstance().addProcess(this, req, this);
    }

    @Override
    public void onClick(View view) {
        if (buttonNextStep == view) {
            cardbin();
        } else if (buttonSearchCard == view) {
            onScanPress(buttonSearchCard);
        }

    }

    @Override
    public boolean onDone(BaseResp responseBean) {

        // Both requests report failure the same way: the server's rspInf when it is non-empty,
        // otherwise a generic card-info error.
        if (responseBean.getKey().equals(Global.Key_cardbin)) {
            if (responseBean.isOk()) {
                // Success is forwarded to call() so the next step runs through
                // runCallFunctionInHandler.
                runCallFunctionInHandler(CALL_CARDBIN_SUCCESS, responseBean);
            } else {
                if (!Utils.isEmpty(responseBean.getRspInf())) {
                    cancelLoadingDialog();
                    showToastText(responseBean.getRspInf());
                } else {
                    cancelLoadingDialog();
                    showToastText(getString(R.string.jyq_err_add_bank_cardinfo_err));
                }
            }

        } else if (responseBean.getKey().equals(Global.Key_cardManage)) {
            if (responseBean.isOk()) {
                runCallFunctionInHandler(CALL_CARMANAGE_SUCCESS, responseBean);
            } else {
                if (!Utils.isEmpty(responseBean.getRspInf())) {
                    cancelLoadingDialog();
                    showToastText(responseBean.getRspInf());
                } else {
                    cancelLoadingDialog();
                    showToastText(getString(R.string.jyq_err_add_bank_cardinfo_err));
                }
            }
        }

        return false;
    }

    private void onScanPress(View pressed) {
        // card.io's scanner is opened with its logo hidden; the result arrives in
        // onActivityResult.
        Intent scanIntent = new Intent(this, CardIOActivity.class);

        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);

        // MY_SCAN_REQUEST_CODE is arbitrary and is only used within this
        // activity.
        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        String resultDisplayStr;
        // Any returned intent carrying a scan result is used, whatever the request or result code.
        if (intent != null && intent.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard scanResult = intent
                    .getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

            resultDisplayStr = "Card Number: "
                    + scanResult.getRedactedCardNumber() + "\n";

            if (scanResult.isExpiryValid()) {
                resultDisplayStr += "Expiration Date: " + scanResult.expiryMonth
                        + "/" + scanResult.expiryYear + "\n";
            }

            if (scanResult.cvv != null) {
                // Never log or display a CVV
                resultDisplayStr += "CVV has " + scanResult.cvv.length()
                        + " digits.\n";
            }

            if (scanResult.postalCode != null) {
                resultDisplayStr += "Postal Code: " + scanResult.postalCode
                        + "\n";
            }

            resultDisplayStr = scanResult.cardNumber;
            // The full scanned number is written into the card field, and the user must still
            // press next to validate and query it.
            editTextBankCard.setText(scanResult.cardNumber);

        }
    }

    /**
     * The request code comes from the same shared counter as the call IDs.
     */
    private static final int MY_SCAN_REQUEST_CODE = CommonConstants.FIRST_VAL++;

}
