/*
 * Withdrawal screen for one order: the order number comes from the "orderNo" intent extra, and the
 * screen closes at once if it is missing. Otherwise the views are bound and query() fetches that
 * order's cash detail, which onDone stores in usrCashDetail and hands to updateUI through call().
 * The user picks province and city in SelectAreaActivity and types a branch bank name, and
 * redeeming() combines these with usrCashDetail into the withdrawal request. onDone routes every
 * network response by its key and uses runCallFunctionInHandler to reach call(), where the
 * withdrawal result sets RESULT_OK and closes the screen.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.RedeemingReqData;
import com.vallalor.sdplan.bean.req.UsrCashDetailReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.RedeemingResp;
import com.vallalor.sdplan.bean.resp.UsrCashDetail;
import com.vallalor.sdplan.bean.vo.AreaItem;
import com.vallalor.sdplan.utils.Global;

/**
 * 提现
 */
public class RedeemingActivity extends BaseActivity {
	/**
	 * Each id takes the next value of the shared CommonConstants counter, so the seven ids below
	 * are all different from each other.
	 */
	public final static int		CALL_QUREY_SUCCESS				            = CommonConstants.FIRST_VAL++;
	public final static int		CALL_QUREY_ERNVALUE_SUCCESS							= CommonConstants.FIRST_VAL++;
	private static final int	REQ_SELECT_PROV_CITY									= CommonConstants.FIRST_VAL++;
    private static final int    CALL_REDEEMING_SUCCESS                  = CommonConstants.FIRST_VAL++;
	private static final int	CALL_CANCEL_QUERY_ERNVALUE						= CommonConstants.FIRST_VAL++;
	private static final int	CALL_CANCEL_QUERY_USERINFO						= CommonConstants.FIRST_VAL++;
	private static final int	CALL_FINISH										= CommonConstants.FIRST_VAL++;

    private View                buttonRedeeming;
    /**
     * The province and city codes and names stay null until onActivityResult fills them, and
     * redeeming() refuses to send while either code is null.
     */
    private String              provCd;
    private String              provName;
    private String              cityCd;
    private String              cityName;
    private String              buyOrderNo;
    private EditText            editTextBranchBankName;
    private TextView            textViewAmount;
    private TextView            textViewBank;
    private TextView            textViewMoney;
    /**
     * Filled only by a successful cash-detail response; redeeming() reads the product, card and
     * amount from it.
     */
    private UsrCashDetail  usrCashDetail;
    private View                viewSelectProvCityName;
    private TextView            textViewProvCity;


	/**
	 * The full-screen progress dialog stays up until onDone cancels it on success or replaces it
	 * with an error dialog.
	 */
	public void query() {
		showFullProgressDialog(false, 0);
		BaseReq baseReq = new BaseReq(Global.Key_queryUsrCashDetail, new UsrCashDetailReqData(buyOrderNo));
		ProcessManager.getInstance().addProcess(this, baseReq, this);
	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_redeeming);
        buyOrderNo = getIntent().getStringExtra("orderNo");
        // Without an order number neither the query nor the withdrawal request can be built, so
        // the screen is closed before any views are bound.
        if(TextUtils.isEmpty(buyOrderNo)) {
        	showToastText(getString(R.string.jyq_err_redeeming_info_err));
            finish();
        } else {
        	findViews();
		    addAction();
            query();
        }
	}
	
	@Override
	public void findViews() {
		setTitle("提现");
        buttonRedeeming = findViewById(R.id.buttonRedeeming);
        viewSelectProvCityName = findViewById(R.id.viewSelectProvCityName);
        textViewProvCity = (TextView) findViewById(R.id.textViewProvCity);
        editTextBranchBankName = (EditText) findViewById(R.id.editTextBranchBankName);
        textViewAmount = (TextView) findViewById(R.id.textViewAmount);
        textViewBank = (TextView) findViewById(R.id.textViewBank);
        textViewMoney = (TextView) findViewById(R.id.textViewMoney);
	}
	
	public void updateUI() {
		// Does nothing until the query has succeeded; the bank line reads as name plus card number
		// in brackets, for example "Name(1234)".
		if(usrCashDetail!=null){
			textViewAmount.setText(usrCashDetail.getCachAmt());
			textViewMoney.setText(usrCashDetail.getCachAmt());
			textViewBank.setText(usrCashDetail.getBankName()+"("+usrCashDetail.getBankCardNo()+")" );
		}
			
	}
	
	/**
	 * Sends a request only when the order number is set, both area codes are chosen,
	 * Global.loginInitResp is set and the branch name is non-empty; if loginInitResp is null it
	 * returns with no message.
	 */
	public void redeeming() {
		if(buyOrderNo!=null){
			if(provCd==null||cityCd==null){
				showToastText(getString(R.string.jyq_err_redeeming_select_prov_and_city));
			}else if(Global.loginInitResp!=null) {
                RedeemingReqData reqData = new RedeemingReqData();
                String branchBankName = getTextFromEditText(editTextBranchBankName);
                // Checked before the progress dialog is shown, so an empty branch name leaves no
                // dialog open.
                if(Utils.isEmpty(branchBankName)) {
                    showToastText("请设置支行名字");
                    return;
                }
                showProgressDialog(false, 0);
                reqData.setSubBankName(branchBankName);
                reqData.setProdId(usrCashDetail.getProdId());
                reqData.setProdOwner(usrCashDetail.getProdOwner());
                reqData.setBuyOrderNo(buyOrderNo);
                reqData.setCardNo(usrCashDetail.getBankCardNo());
                reqData.setProvCd(provCd);
                reqData.setProvName(provName);
                reqData.setAmount(usrCashDetail.getCachAmt());
                reqData.setCityCd(cityCd);
                reqData.setCityName(cityName);
                BaseReq baseReq = new BaseReq(Global.Key_redeeming, reqData);
                showProgressDialog(false, 0);
                ProcessManager.getInstance().addProcess(this, baseReq, this);
            }
		}
	}
	
	@Override
	public void addAction() {
		addBackAction();
        buttonRedeeming.setOnClickListener(this);
        viewSelectProvCityName.setOnClickListener(this);
	}
	
	@Override
	public void call(int id, Object... args) {
		// Every status ends the screen with RESULT_OK and sets Global.isChangeMoney; only the
		// toast differs: "0" means failed, "1" means succeeded, and any other value means not yet
		// confirmed.
		if(CALL_REDEEMING_SUCCESS==id) {
			RedeemingResp redeemingResp = (RedeemingResp)args[0];
            Global.isChangeMoney=true;
            if("0".equals(redeemingResp.getStatus())) {
                // 转账失败
                showToastText(getString(R.string.jyq_err_redeeming_failed));
                setResult(RESULT_OK);
                finish();
            } else if("1".equals(redeemingResp.getStatus())) {
                // 成功
                showToastText(getString(R.string.jyq_err_redeeming_success));
                setResult(RESULT_OK);
                finish();
            } else {
                showToastText(getString(R.string.jyq_err_redeeming_not_confirm));
                setResult(RESULT_OK);
                finish();
            }
		} else if(CALL_QUREY_SUCCESS==id){
			updateUI();
		}else if(CALL_FINISH == id){
			finish();
		}else if(CALL_CANCEL_QUERY_USERINFO == id){
			finish();
		}else if(CALL_CANCEL_QUERY_ERNVALUE == id){
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(buttonRedeeming == v) {
            // 提现
            redeeming();
        } else if(viewSelectProvCityName == v) {
        	Intent intent = new Intent(this, SelectAreaActivity.class);
            startActivityForResult(intent, REQ_SELECT_PROV_CITY);
        }
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // 判断是那个请求
        if(resultCode == RESULT_OK && data != null) {
        	// Both extras are read before the request code is checked, and the branch below
        	// expects the area picker to return both "city" and "prov".
        	AreaItem mAreaItemCity = (AreaItem) data.getSerializableExtra("city");
        	AreaItem mAreaItemProv = (AreaItem) data.getSerializableExtra("prov");
            if(requestCode == REQ_SELECT_PROV_CITY) {
                cityCd = mAreaItemCity.getAreaCd();
                cityName = mAreaItemCity.getAreaName();
                provCd = mAreaItemProv.getAreaCd();
                provName = mAreaItemProv.getAreaName();
                // Shown as "province,city", with no space after the comma.
                textViewProvCity.setText(provName + "," + cityName);
            }
        }
    }
	
	@Override
	public boolean onDone(BaseResp responseBean) {
        // For a withdrawal response the dialog is cancelled whether the request succeeded or not,
        // and a failure shows the server's message, or a default text when that is empty.
        if(responseBean.getKey().equals(Global.Key_redeeming)) {
        	cancelLoadingDialog();
            if(responseBean.isOk()) {
                runCallFunctionInHandler(CALL_REDEEMING_SUCCESS, responseBean);
            } else {
            	if(!Utils.isEmpty(responseBean.getRspInf())) {
            		showToastText(responseBean.getRspInf());
            	} else {
            		showToastText(getString(R.string.jyq_err_redeeming_failed));  
            	}
            }
            return false;
        } else if(responseBean.getKey().equals(Global.Key_queryUsrCashDetail)){
        	// On a failed query the error dialog is given CALL_FINISH, which call() handles by
        	// closing the screen, so the user cannot stay on a screen that has no cash detail.
        	if(responseBean.isOk()) {
        		cancelLoadingDialog();
        		usrCashDetail =(UsrCashDetail) responseBean;
        		runCallFunctionInHandler(CALL_QUREY_SUCCESS, responseBean);
        	} else {
        		if(!Utils.isEmpty(responseBean.getRspInf())) {
                    showErrorProgressDialog(true, CALL_FINISH, 0,responseBean.getRspInf());
        		} else {
        			showErrorProgressDialog(true, CALL_FINISH, 0,getString(R.string.sd_err_quer_redee));
        		}
        	}
        }
        return false;
	}

}
