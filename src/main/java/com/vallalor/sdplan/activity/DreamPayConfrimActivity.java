/*
 * Runs the purchase confirmation for one relay-fund term. It shows the amount, term and yield
 * passed in by Intent and lists the bank cards held in Global.loginInitResp, with the first card
 * selected. Tapping buy starts a chain of server calls. First the selected bank's per-order limit
 * is fetched, and buy() checks the amount against it. If it fits, the pay request is sent and its
 * reply opens WebActivity with an auto-posting HTML form. When the user comes back, the order
 * status is queried. Every server reply arrives in onDone, which routes it by request key to
 * call(), so each step starts the next one from there.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.Utils;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.BaseReqData;
import com.vallalor.sdplan.bean.req.DreamPayReqData;
import com.vallalor.sdplan.bean.req.QueryBankInfoReqData;
import com.vallalor.sdplan.bean.req.QueryOrderReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.DreamPayResp;
import com.vallalor.sdplan.bean.resp.H5ListResp;
import com.vallalor.sdplan.bean.resp.QueryBankInfoResp;
import com.vallalor.sdplan.bean.resp.QueryOrderResultResp;
import com.vallalor.sdplan.bean.vo.BankCardInfo;
import com.vallalor.sdplan.utils.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 接力金买入确认
 *
 */
public class DreamPayConfrimActivity extends BaseActivity {

	/**
	 * Each id takes the next value of the shared CommonConstants.FIRST_VAL counter as the class
	 * initializes, so the handler ids and request codes in this class all differ without fixed
	 * numbers.
	 */
	private static final int CALL_PAY_SUCCESS = CommonConstants.FIRST_VAL++; // 带上返回数据，打开H5支付页
	private static final int CALL_H5LIST_GOTO_WEB = CommonConstants.FIRST_VAL++;
	private static final int REQ_FOR_GOTO_WEBVIEW = CommonConstants.FIRST_VAL++; // 请求H5支付后，回到此Activity
	private static final int REQ_FOR_ADD_CARD_INFO = CommonConstants.FIRST_VAL++; // 增加卡之后，返回修改卡列表
	private static final int CALL_CANCEL_CREATEORDER = CommonConstants.FIRST_VAL++; // 取消下单

	private static final int CALL_CAN_REPLAY = CommonConstants.FIRST_VAL++;
	private static final int CALL_CANNOT_REPLAY = CommonConstants.FIRST_VAL++;
	
	private static final int CALL_QUERY_BANKINFO_SUCCESS = CommonConstants.FIRST_VAL++;
	private static final int CALL_QUERY_BANKINFO_FAIL = CommonConstants.FIRST_VAL++;
	/**
	 * One object is reused for every limit query; onClick only changes its bank code before each
	 * send.
	 */
	private QueryBankInfoReqData queryBankInfoData;//查询支持限额的银行
	
	/**
	 * Order number from the pay response; queryOrderStatus and gotoRecordList read it, so it stays
	 * null until a pay request has succeeded.
	 */
	private String orderNo;
	/**
	 * Limit text from the first entry of the bank info response; buy() only proceeds when it
	 * passes ValidateUtils.isMoney, and a failed query sets it back to null.
	 */
	private String orderLimitAmt;
	// 银行列表选择
	private BankCardInfo selectBankCard;
	// 银行列表选择判断
	private Map<BankCardInfo, ImageView> mBankCardSels;

	private View buttonBuyNow;
	private View layoutAddPayBankCard;

	private TextView textViewDreamPayTitle;

	// 预期年化收益
	private TextView textViewProdYearIncome;

	private TextView textViewDreamLimitTrem;

	private TextView textViewPayAmt;

	private LinearLayout layoutPayBankList;

	/**
	 * Values from the starting Intent; payAmt must parse as a float for the limit check in buy().
	 */
	private String payAmt;
	private String drmNm;
	private String crtTerm;
	private String termOrdNo;
	private String planMaxRat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_dreampayconfrim);
		payAmt = getIntent().getStringExtra("payAmt");
		drmNm = getIntent().getStringExtra("drmNm");
		crtTerm = getIntent().getStringExtra("crtTerm");
		termOrdNo = getIntent().getStringExtra("termOrdNo");
		planMaxRat = getIntent().getStringExtra("planMaxRat");
		queryBankInfoData = new QueryBankInfoReqData();
		mBankCardSels = new HashMap<BankCardInfo, ImageView>();
		// findViews ends in updateBankUI, which reads the extras and the map, so both have to be
		// set before this call.
		findViews();
		addAction();
	}

	public void showConfirmDialog() {
		// When the activity is already finishing, no dialog is shown and the flow goes straight to
		// the result page.
		if (this.isFinishing()) {
			gotoRecordList();
		} else {
			// The first button only closes the loading dialog and keeps the user on this screen;
			// the second opens the result page.
			this.showConfirmDialog(
					this.getResources().getString(R.string.app_name),
					this.getString(R.string.jyq_err_pay_is_pay_success),
					this.getString(R.string.jyq_err_pay_is_pay_success_no),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cancelLoadingDialog();
						}
					},
					this.getString(R.string.jyq_err_pay_is_pay_success_yes),
					new View.OnClickListener() {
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
			// With no card selected, which only happens when the global list is empty, the tap
			// does nothing. Otherwise the bank's limit is fetched first, and buy() runs only after
			// that reply reaches call().
			if (selectBankCard != null) {
				showProgressDialog(false, 0);
				queryBankInfoData.setBankCode(selectBankCard.getBankCode());
				BaseReq req = new BaseReq(Global.Key_queryBankInfo, queryBankInfoData);
				ProcessManager.getInstance().addProcess(this, req, this);
			}
		} else if (v == layoutAddPayBankCard) {
			startActivityForResult(new Intent(this, AddBankCardActivity.class),
					REQ_FOR_ADD_CARD_INFO);
		} else if (v.getId() == R.id.layoutBankCard) {
			// Each card row carries its BankCardInfo as the view tag, set in updateBankUI.
			selectBankCard((BankCardInfo) v.getTag());
		}
	}

	@Override
	public void findViews() {
		// 头部
		// 接力金名称
		textViewDreamPayTitle = (TextView) findViewById(R.id.textViewDreamPayTitle);

		// 期限
		textViewDreamLimitTrem = (TextView) findViewById(R.id.textViewDreamLimitTrem);

		// 交易金额
		textViewPayAmt = (TextView) findViewById(R.id.textViewPayAmt);

		// 预期年化收益率
		textViewProdYearIncome = (TextView) findViewById(R.id.textViewProdYearIncome);

		// 支付银行卡
		// 银行卡列表
		layoutPayBankList = (LinearLayout) findViewById(R.id.layoutPayBankList);

		// 增加支持的银行卡
		layoutAddPayBankCard = findViewById(R.id.layoutAddPayBankCard);

		// 买入
		buttonBuyNow = findViewById(R.id.buttonBuyNow);

		// Fills the texts and the card list at once, so the first card is already selected before
		// any click.
		updateBankUI();
	}

	@Override
	public void addAction() {
		// 设置文本
		setTitle("购买确认");
		addBackAction();
		buttonBuyNow.setOnClickListener(this);
		layoutAddPayBankCard.setOnClickListener(this);
	}

	public void buy() {
		// Example: a limit of "5000" with payAmt "6000" gives 5000 < 6000, a toast and no order. A
		// limit of "5000" with "3000" opens a cancellable progress dialog and sends the pay
		// request. A null or non-money limit is refused before any parsing.
		if (orderLimitAmt != null && ValidateUtils.isMoney(orderLimitAmt)) {
			if (Float.parseFloat(orderLimitAmt) < Float.parseFloat(payAmt)) {
				showToastText(getString(R.string.jyq_buy_exclimitamt));
				cancelLoadingDialog();
			} else {
				showProgressDialog(false, CALL_CANCEL_CREATEORDER);
				payReq();
			}
		} else {
			showToastText(getString(R.string.jyq_buy_errorlimitamt));
			cancelLoadingDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the payment page always triggers a status query, whatever the result
		// code; the order status decides the next screen.
		if (requestCode == REQ_FOR_GOTO_WEBVIEW) {
			// 从WebView回来，请求查询订单接口
			queryOrderStatus();
		} else if (requestCode == REQ_FOR_ADD_CARD_INFO) {
			// A new card from AddBankCardActivity is appended to the global list, which is created
			// if it was null, so the rebuilt rows below include it.
			if (resultCode == RESULT_OK) {
				BankCardInfo item = (BankCardInfo) data
						.getSerializableExtra("item");
				List<BankCardInfo> cardInfos = Global.loginInitResp
						.getBankCardList();
				if (cardInfos == null) {
					cardInfos = new ArrayList<BankCardInfo>();
				}
				cardInfos.add(item);
				Global.loginInitResp.setBankCardList(cardInfos);
			}
			// The list is rebuilt even when adding was cancelled, and the rebuild selects the
			// first card again, dropping any earlier choice.
			updateBankUI();
		}
	}

	public void gotoRecordList() {
		Global.isChangeMoney = true;
		Global.isPayMoney = true;
		Intent intent = new Intent(this, BuyResultActivity.class);
		intent.putExtra("ordNo", orderNo);
		intent.putExtra("prodName", drmNm);
		intent.putExtra("type", BuyResultActivity.DREAM);
		this.startActivity(intent);
		// RESULT_OK and finish() report success to whichever activity started this one for a
		// result.
		setResult(RESULT_OK);
		finish();
	}

	public void payReq() {
		// Relies on selectBankCard being non-null, which holds on the path from the buy button.
		DreamPayReqData reqData = new DreamPayReqData();
		reqData.setTermOrdNo(termOrdNo);
		reqData.setBankcode(selectBankCard.getBankCode());
		reqData.setCardNo(selectBankCard.getBankCardNo());
		reqData.setSpdCrdTyp("0");
		BaseReq req = new BaseReq(Global.Key_dreamPay, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	public void queryOrderStatus() {
		// Uses the orderNo saved when the pay response arrived.
		showFullProgressDialog(true, CALL_CANCEL);
		QueryOrderReqData reqData = new QueryOrderReqData(orderNo);
		BaseReq req = new BaseReq(Global.Key_resultShow, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	private void reqH5List() {
		BaseReqData reqData = new BaseReqData();
		BaseReq req = new BaseReq(Global.Key_h5List, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	// ---------------------------------------------------------------------------------------
	@Override
	public boolean onDone(BaseResp responseBean) {
		// A failed pay reply shows the server message when there is one, else a generic failure
		// text.
		if (responseBean.getKey().equals(Global.Key_dreamPay)) {
			if (responseBean.isOk()) {
				DreamPayResp dreamPayResp = (DreamPayResp) responseBean;
				runCallFunctionInHandler(CALL_PAY_SUCCESS, dreamPayResp);
			} else {
				if (!Utils.isEmpty(responseBean.getRspInf())) {
					cancelLoadingDialog();
					showToastText(responseBean.getRspInf());
				} else {
					cancelLoadingDialog();
					showToastText(getString(R.string.jyq_err_pay_failed));
				}
			}
		} else if (responseBean.getKey().equals(Global.Key_h5List)) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_H5LIST_GOTO_WEB, responseBean);
			}
		}else if (responseBean.getKey().equals(Global.Key_queryBankInfo)) {//查询支持限额的银行
			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_QUERY_BANKINFO_SUCCESS, (QueryBankInfoResp) responseBean);
			}else{
				runCallFunctionInHandler(CALL_QUERY_BANKINFO_FAIL);
			}
		} else if (responseBean.getKey().equals(Global.Key_resultShow)) {
			// A failed status query leads to the same confirmation dialog as a repayable status,
			// not to the result page.
			if (responseBean.isOk()) {
				QueryOrderResultResp resp = (QueryOrderResultResp) responseBean;
				if (this.isOrderStatusCanRepay(resp.getOrdSts())) {
					runCallFunctionInHandler(CALL_CAN_REPLAY);
				} else {
					runCallFunctionInHandler(CALL_CANNOT_REPLAY);
				}

			} else {
				runCallFunctionInHandler(CALL_CAN_REPLAY);
			}
		}
		return false;
	}

	@Override
	public void call(int id, Object... args) {
		if (id == CALL_PAY_SUCCESS) {
			DreamPayResp dreamPayResp = (DreamPayResp) args[0];
			// A missing response or post URL ends the flow with a toast. Otherwise the order
			// number is kept before WebActivity opens, so the later status query can use it.
			if (dreamPayResp == null || dreamPayResp.getPostUrl() == null) {
				cancelLoadingDialog();
				showToastText(getString(R.string.jyq_err_pay_get_address_failed));
			} else {
				String htmlStr = buildReqHtmlStr(dreamPayResp.getPostUrl(),
						dreamPayResp.getSign(), dreamPayResp.getReqData());
				orderNo = dreamPayResp.getOrdNo();
				Intent intent = new Intent(this, WebActivity.class)
						.putExtra("isPay", true);
				intent.putExtra("body", htmlStr);
				startActivityForResult(intent, REQ_FOR_GOTO_WEBVIEW);
			}
		} else if (id == CALL_H5LIST_GOTO_WEB) {
			// 从H5列表找出相应H5并打开。
			H5ListResp resp = (H5ListResp) args[0];
			if (resp != null && resp.getH5List() != null
					&& resp.getH5List().size() > 0) {
				String url = null;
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
		} else if (CALL_CANNOT_REPLAY == id) {
			gotoRecordList();
		} else if (CALL_CAN_REPLAY == id) {
			showConfirmDialog();
		} else if (CALL_QUERY_BANKINFO_SUCCESS == id) {
			QueryBankInfoResp resp  = (QueryBankInfoResp) args[0];
			// An empty bank list counts as a failed limit query and goes to the failure branch by
			// calling call() directly.
			if(resp.getBankList()!=null && !resp.getBankList().isEmpty()){
				orderLimitAmt = resp.getBankList().get(0).getOrderLimitAmt();
				buy();
			}else{
				call(CALL_QUERY_BANKINFO_FAIL);
			}
		}else if (CALL_QUERY_BANKINFO_FAIL == id) {
			cancelLoadingDialog();
			showToastText("银行卡限额获取失败，无法购买。");
			// Clears any limit left from an earlier query.
			orderLimitAmt = null;
		}
	}

	/**
	 * Example: null, "" and "D" give true, which leads to the confirmation dialog; any other value
	 * gives false, which goes straight to the result page.
	 */
	public boolean isOrderStatusCanRepay(String status) {
		return Utils.isEmpty(status) || "D".equals(status);
	}

	/**
	 * Null input is ignored. The card must be a key of mBankCardSels, as cards from the current
	 * global list are, or get() returns null. All radios are reset before the chosen one is
	 * marked, so one row shows as selected.
	 */
	private void selectBankCard(BankCardInfo bankCardInfo) {
		if (bankCardInfo != null) {
			for (Map.Entry<BankCardInfo, ImageView> entry : mBankCardSels
					.entrySet()) {
				entry.getValue().setImageResource(R.drawable.sd_radio_nor);
			}
			mBankCardSels.get(bankCardInfo).setImageResource(
					R.drawable.sd_radio_sel);

			selectBankCard = bankCardInfo;
		}
	}

	public void updateBankUI() {
		// Example: planMaxRat "6.5" shows "6.5%", and crtTerm "3" shows "第3期".
		textViewProdYearIncome.setText(planMaxRat + "%");
		// 接力金名称
		textViewDreamPayTitle.setText(drmNm);
		// 期限
		textViewDreamLimitTrem.setText("第" + crtTerm + "期");
		// 交易金额
		textViewPayAmt.setText(payAmt);

		// Rows and map are cleared before rebuilding, so repeated calls such as after adding a
		// card neither duplicate rows nor keep images of old rows.
		layoutPayBankList.removeAllViews();
		mBankCardSels.clear();

		if (Global.loginInitResp.getBankCardList() != null
				&& !Global.loginInitResp.getBankCardList().isEmpty()) {

			LayoutInflater inflater = LayoutInflater.from(getApplication());
			for (BankCardInfo bankCardInfo : Global.loginInitResp
					.getBankCardList()) {

				View vBankBody = inflater.inflate(
						R.layout.sd_item_cardinfos_select, null);
				TextView tvBankName = (TextView) vBankBody
						.findViewById(R.id.textViewBankName);
				TextView tvBankNo = (TextView) vBankBody
						.findViewById(R.id.textViewBankCardNo);
				tvBankName
						.setText(Global
								.getBanNameByBankCode(bankCardInfo.getBankCode()));
				// The card number is shown as the getFirstFourNum and getLastFourNum results
				// joined around "****".
				tvBankNo.setText(Global.getFirstFourNum(bankCardInfo
						.getBankCardNo())
						+ "****"
						+ Global.getLastFourNum(bankCardInfo.getBankCardNo()));
				mBankCardSels.put(bankCardInfo,
						(ImageView) vBankBody.findViewById(R.id.imageViewSel));
				View cardView = vBankBody.findViewById(R.id.layoutBankCard);
				cardView.setTag(bankCardInfo);
				cardView.setOnClickListener(this);
				layoutPayBankList.addView(vBankBody);
			}
			// Selecting the first card after building lets the user buy without tapping a card.
			selectBankCard(Global.loginInitResp.getBankCardList().get(0));
		}
	}

	/**
	 * The body's onload calls submitForm(), which posts the hidden sign and data fields to the
	 * action URL, so loading this HTML sends the payment form without a tap.
	 */
	private String buildReqHtmlStr(String action, String sign, String data) {
		return "<html>" + "<head>"
				+ "<meta http-equiv=\"Content-Type\" "
				+ "content=\"text/html; charset=utf-8\" />"
				+ "</head><body onload=\"javascript:submitForm()\">"
				+ "<form name=\"mainform\" method=\"post\" action=\"" + action
				+ "\" " + "id=\"mainform\">"
				+ "<input type=\"hidden\"  id=\"sign\" name=\"sign\" value='"
				+ sign + "'" + " /><input type=\"hidden\"  id=\"data\" name=\"data\" "
				+ "value='" + data + "'" + " /></form>"
				+ "<script language=\"JavaScript\" type=\"text/JavaScript\"> "
				+ "function submitForm(){mainform.submit();}</script>"
				+ "</form></body></body></html>";
	}
}
