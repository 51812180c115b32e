/*
 * Lets the user set up a term savings plan toward a dream goal. It loads the goal's amount limits
 * and plan list, recalculates the per-term payment whenever the amount or the selected term
 * changes, and submits a purchase. Network calls go through ProcessManager; onDone sorts each
 * response by key and hands UI work to call through runCallFunctionInHandler, using the integer
 * ids declared at the top. Submitting runs a chain: login when there is no token, refresh user
 * info, check verification and bank card through child activities, then buyReq, whose success
 * opens the payment confirmation screen. The fields planInfos, payAmt and orderAmt are written as
 * the amount and term change, and read when the purchase request is built.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.common.Utils;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.DreamBuyReqData;
import com.vallalor.sdplan.bean.req.DreamInfoReqData;
import com.vallalor.sdplan.bean.req.DrmGoodsReqData;
import com.vallalor.sdplan.bean.req.LoginInitReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.DreamBuyResp;
import com.vallalor.sdplan.bean.resp.DreamInfoResp;
import com.vallalor.sdplan.bean.resp.DrmGoodsResp;
import com.vallalor.sdplan.bean.resp.LoginInitResp;
import com.vallalor.sdplan.bean.vo.BankCardInfo;
import com.vallalor.sdplan.bean.vo.PlanInfo;
import com.vallalor.sdplan.utils.DataKeeper;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.TermShowView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class DreamIndexDetailActivity extends BaseActivity {
	/**
	 * Each constant takes the next value of the shared counter CommonConstants.FIRST_VAL when the
	 * class is initialised. These values serve both as activity request codes and as call ids
	 * dispatched in call.
	 */
	public static final int REQ_FOR_LOGIN_SUCCESS = CommonConstants.FIRST_VAL++;
	public static final int CALL_GET_DREAMINFO = CommonConstants.FIRST_VAL++;
	public static final int CALLL_DREAM_BUY = CommonConstants.FIRST_VAL++;
	public static final int REQ_FOR_ADD_USERINFO = CommonConstants.FIRST_VAL++;// 没有认证
	public static final int REQ_FOR_ADD_CARD_INFO = CommonConstants.FIRST_VAL++;
	public static final int REQ_FOR_PAY_ORDER = CommonConstants.FIRST_VAL++;
	public static final int CALL_GOTO_CREATE_ORDER = CommonConstants.FIRST_VAL++;
	public static final int CALL_QUREY_USERINFO_SUCCESS = CommonConstants.FIRST_VAL++;
	public static final int CALL_UPDATA_DRMGOOD = CommonConstants.FIRST_VAL++;
	public static final int CALL_HASBUY = CommonConstants.FIRST_VAL++;
	
	/**
	 * Holds the most recently created instance so the static close() can finish it from another
	 * screen.
	 */
	private static DreamIndexDetailActivity mySelf;
	private View linearViewBack;
	private String crtTerm, drmMinAmt, drmMaxAmt,
			payAmt, orderAmt, dreamId, planId;
	private EditText orderAmtEditText;
	private TextView  textViewTitle, textViewDreamDetail;
	private Button  buttonMakeDream;
	private TermShowView termShowView;
	private String buyMoney ;
	private View textViewAgreement;
	private TextView textMiniTerm ,textMaxTerm ;
	private String stringMinTerm , stringMaxTerm ;
	private String continueStatus ;
	private TextView  textViewTerm;
	private ArrayList<PlanInfo> planInfos;
	/**
	 * MessageFormat pattern: {0} is the plan term count, {1} the plan time, {2} the unit from
	 * getPlanType and {3} the per-term amount. Html.fromHtml renders the font tags as colour.
	 */
	private String TEXTFORMAT = "<font color='#f59d00'>{0}</font>期<font color='#f59d00'>{1}{2}</font>,愿望准备金 <font color='#f59d00'>{3}</font> 元/期";
	private String TEXTFORMAT2 = "每月按计划坚持投入，您最终将得到<font color='#f59d00'>{0}</font>元愿望金，{1}。";
	private List<BankCardInfo> mBankCardList;// 银行卡集合
	/**
	 * 梦想号投号确认0 否 1 是
	 */
	private String confirmFlag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mySelf = this;
		setContentView(R.layout.sd_activity_dreamindexdetail);

		// The dream id is reused by req, buyReq and reqDrmGood, so this screen needs the extra to
		// load anything.
		dreamId = getIntent().getStringExtra("dreamId");

		findViews();
		addAction();
		req();
	}

	public static void close() {
		if (mySelf != null)
			mySelf.finish();
	}

	@Override
	public void findViews() {
		textViewAgreement = findViewById(R.id.textViewAgreement);
		linearViewBack = findViewById(R.id.viewDetailBack);
		textViewTerm = (TextView) findViewById(R.id.textViewTerm);
		textViewDreamDetail = (TextView) findViewById(R.id.textViewDreamDetail);
		orderAmtEditText = (EditText) findViewById(R.id.edittextOrderPayAmt);
		textMaxTerm = (TextView) findViewById(R.id.max_time);
		textMiniTerm = (TextView) findViewById(R.id.mini_time);
		termShowView = (TermShowView) findViewById(R.id.termShowView);
		buttonMakeDream = (Button) findViewById(R.id.buttonMakeDream);
		// The TermShowView value is an index into planInfos, so the first plan is selected at
		// start.
		termShowView.setValue(0);
		textViewTitle = (TextView) findViewById(R.id.textViewTitle);
		if (null != textViewTitle)
			textViewTitle.setText("驾车梦");
	}
	
	@Override
	public void addAction() {
		linearViewBack.setOnClickListener(this);
		buttonMakeDream.setOnClickListener(this);
		textViewAgreement.setOnClickListener(this);
		// Nothing happens until planInfos has loaded. Valid amounts are rewritten through
		// money2China. Because of the check against buyMoney, the re-entry this rewrite causes
		// does no more work when the text, with commas stripped, is unchanged. Invalid input is
		// put back to the last accepted buyMoney.
		orderAmtEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (planInfos != null) {
					String sMoney = getTextFromEditText(orderAmtEditText)
							.replaceAll(",", "");
					orderAmt = sMoney;
					if (Utils.isEmpty(sMoney)) {
						buyMoney = "";
					} else {
						if (ValidateUtils.isMoney(sMoney)) {

							if (!sMoney.equals(buyMoney)) {
								buyMoney = sMoney;
								changeTerm();
								setTextToEditText(orderAmtEditText,
										ValidateUtils.money2China(buyMoney));
							}

						} else {
							if (buyMoney != null) {
								setTextToEditText(orderAmtEditText, buyMoney);
							} else {
								setTextToEditText(orderAmtEditText, "");
							}
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Drag, touch and click on the term selector all recompute through changeTerm. The touch
		// listener returns false, so the view still handles the gesture itself.
		termShowView.setOnDragListener(new View.OnDragListener() {

			@Override
			public boolean onDrag(View arg0, DragEvent arg1) {
				changeTerm();

				return false;
			}
		});

		termShowView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				changeTerm();
				return false;
			}
		});
		termShowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeTerm();
			}
		});

	}

	@Override
	public void call(int id, Object... args) {
		// Every dispatched id first dismisses any loading dialog.
		cancelLoadingDialog();
		if (id == CALL_GET_DREAMINFO) {
			DreamInfoResp responseBean = (DreamInfoResp) args[0];
			planInfos = responseBean.getPlanInfoList();
			// The maximum index is size minus one, so every selector position maps onto planInfos.
			// get(0) below expects at least one plan.
			termShowView.setMaxValue(responseBean.getPlanInfoList().size() - 1);
			textViewTitle.setText(responseBean.getDreamInfoDto().getDrmNm());
			drmMinAmt = responseBean.getDreamInfoDto().getDrmMinAmt();
			drmMaxAmt = responseBean.getDreamInfoDto().getDrmMaxAmt();
			stringMinTerm = responseBean.getPlanInfoList().get(0).getPlanTotCnt();
			stringMaxTerm = responseBean.getPlanInfoList().get(responseBean.getPlanInfoList().size() - 1).getPlanTotCnt();
			textMaxTerm.setText(stringMaxTerm + "期");
			textMiniTerm.setText(stringMinTerm + "期");
			// Setting the text fires the amount watcher, which now sees planInfos and fills
			// buyMoney and orderAmt.
			orderAmtEditText.setText(drmMinAmt);
			changeTerm();
		} else if (id == CALLL_DREAM_BUY) {
			checkUserInfo();
		} else if (id == CALL_GOTO_CREATE_ORDER) {
			// The buy response carries the order fields that the confirmation screen shows.
			DreamBuyResp dreamBuyResp = (DreamBuyResp) args[0];
			startActivityForResult(
					new Intent(this, DreamPayConfrimActivity.class)
							.putExtra("termOrdNo",
									dreamBuyResp.getTermOrdNo())
							.putExtra("drmNm", dreamBuyResp.getDrmNm())
							.putExtra("crtTerm", dreamBuyResp.getCrtTerm())
							.putExtra("payAmt", dreamBuyResp.getPayAmt())
							.putExtra("planMaxRat",
									dreamBuyResp.getPlanMaxRat()),
					REQ_FOR_PAY_ORDER);
		} else if (CALL_QUREY_USERINFO_SUCCESS == id) {
			// 查用户信息成功后 去创建订单
			checkUserInfo();
		}else if (CALL_UPDATA_DRMGOOD == id){
			String info = String.valueOf(args[0]);
			String termAmt = String.valueOf(args[1]);
			if (!TextUtils.isEmpty(termAmt)&&!TextUtils.isEmpty(info)){
				setViewTermText(termAmt,info);
			}
			
		}else if (CALL_HASBUY == id){
			hasBuy(String.valueOf(args[0]));
		}
	}
	/**
	 * Uses the plan at the current selector index and the amount in the field. calculatorAmt
	 * recomputes payAmt here, so the displayed amount and the one sent by buyReq match. A null
	 * detail keeps the earlier goods text on screen.
	 */
	private void setViewTermText(String money,String detail){
		PlanInfo planInfo = planInfos.get(termShowView.getValue());
		String mMoney = getTextFromEditText(orderAmtEditText).replace(",",
				"");
		if (TextUtils.isEmpty(money)){
		}
		payAmt = calculatorAmt(mMoney, planInfo.getPlanTotCnt());
		String msg = MessageFormat.format(
				TEXTFORMAT,
				planInfo.getPlanTotCnt(),
				planInfo.getPlanTime(),
				getPlanType(planInfo.getPlanType()),
				calculatorAmt(mMoney, planInfo
						.getPlanTotCnt()));
		textViewTerm.setText(Html.fromHtml(msg));
		if (!TextUtils.isEmpty(detail)){
			textViewDreamDetail.setText(Html.fromHtml(detail));
		}
	}
	/**
	 * Takes whole-number text; Integer.parseInt throws NumberFormatException for anything else,
	 * and an empty amount gives a fixed 100. Amounts below drmMinAmt are raised to it before
	 * dividing.
	 */
	public String calculatorAmt(String orderAmt, String trem) {

		if (orderAmt.equals("")) {
			return "100";
		} else {
			int orderAmtInt = Integer.parseInt(orderAmt);
			if (orderAmtInt < Integer.parseInt(drmMinAmt)) {
				orderAmtInt = Integer.parseInt(drmMinAmt);
			}

			// Integer division throughout, rounding the per-term amount up to a hundred. For an
			// amount of 10000 over 12 terms, 10000/12 = 833 and /100 = 8; 10000 is not a multiple
			// of 12 hundreds, so the result is (8+1)*100 = 900. 12600 over 12 gives 1100; 12000
			// over 12 gives 1000. This also overwrites the payAmt field.
			float pay = orderAmtInt / Integer.parseInt(trem) / 100;
			if ((orderAmtInt % (Integer.parseInt(trem) * 100)) != 0) {
				payAmt = "" + (((int) pay) + 1) * 100;
			} else {
				payAmt = "" + (int) pay * 100;
			}

			return payAmt;
		}
	}

	/**
	 * Refreshes the text at once from the local calculation, then asks the server for the goods
	 * preview; reqDrmGood skips the call when nothing has changed.
	 */
	public void changeTerm() {
		PlanInfo planInfo = planInfos.get(termShowView.getValue());
		setViewTermText(null,null);
		reqDrmGood(planInfo.getPlanMaxRat(), planInfo.getPlanTotCnt(), planInfo
				.getPlanTime());
	}

	/**
	 * Case-insensitive. Returns null for an empty or unknown type, and MessageFormat then prints
	 * the word null in the term text.
	 */
	private String getPlanType(String type) {
		// 计划期限类型 D 天 M 月 Y 年
		String unit = null;
		if (!TextUtils.isEmpty(type)) {
			type = type.toLowerCase();
			if (type.equals("d")) {
				unit = "天";
			} else if (type.equals("m")) {
				unit = "月";
			} else if (type.equals("y")) {
				unit = "年";
			}
		}
		return unit;

	}

	public void req() {
		// The progress dialog is tied to CALL_GET_DREAMINFO; onDone answers under
		// Global.Key_dreamInfo.
		showFullProgressDialog(false, CALL_GET_DREAMINFO);
		DreamInfoReqData reqData = new DreamInfoReqData();
		reqData.setDreamId(dreamId);
		BaseReq req = new BaseReq(Global.Key_dreamInfo, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	/**
	 * Sends the payAmt and orderAmt last computed by the watcher and term updates, for the plan
	 * now selected.
	 */
	public void buyReq() {
		DreamBuyReqData reqData = new DreamBuyReqData();
		reqData.setDreamId(dreamId);
		reqData.setPlanId(planInfos.get(termShowView.getValue()).getPlanId());
		reqData.setProdId(planInfos.get(termShowView.getValue()).getFncPrdId());
		reqData.setPayAmt(payAmt);
		reqData.setOrdAmt(orderAmt);
		reqData.setCrtTerm("1");
		reqData.setContinueStatus("0");
		// After the already-bought dialog the request repeats with the user's choice and without
		// crtTerm.
		if (confirmFlag != null) {
			reqData.setConfirmFlag(confirmFlag);
			reqData.setCrtTerm(null);
		}
		BaseReq req = new BaseReq(Global.Key_dreamBuy, reqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	public boolean checkMoney() {
		// Returns false with no message until the plan list has loaded.
		if (planInfos == null) {
			return false;
		}

		String sMoney = getTextFromEditText(orderAmtEditText).replace(",", "");
		if (Utils.isEmpty(sMoney)) {
			showToastText(getString(R.string.jyq_err_buypord_money_cannot_null));
			return false;
		}
		if (!ValidateUtils.isMoney(sMoney)) {
			showToastText(getString(R.string.jyq_err_buypord_money_farmat_error));
			return false;
		}
		// Limits arrive as amounts and are divided by 100 into shares. A drmMaxAmt of 50000 gives
		// 500.0.
		double maxShare = Float.parseFloat(drmMaxAmt) / 100;
		float minShare = Float.parseFloat(drmMinAmt) / 100;
		int res = ValidateUtils.checkMoney(sMoney, String.valueOf(100),
				String.valueOf(maxShare), String.valueOf(minShare), drmMaxAmt,
				drmMaxAmt);
		// A non-zero result is a string resource id. The multiple-of message has a ### placeholder
		// filled with 100.
		if (res != 0) {
			if (R.string.jyq_err_buypord_money_multipleof_per == res) {
				String txt = getString(res);
				txt = txt.replace("###", String.valueOf(100));
				showToastText(txt);
			} else
				showToastText(getString(res));
			return false;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == buttonMakeDream) {
			if (checkMoney()) {
				// With a token, user info is refreshed first. Otherwise login runs, and
				// onActivityResult continues with userinfo on success.
				if (Global.TOKEN_ID != null)
					userinfo();
				else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, REQ_FOR_LOGIN_SUCCESS);
				}
			}
		} else if (v == linearViewBack) {
			finish();
		}else if (v == textViewAgreement){
			Intent intent = new Intent(this,AgreementActivity.class);
			intent.putExtra("type", "user");
			startActivity(intent);
		}
	}

	/** 检查认证信息,判断需不需要认证或添加银行卡,都成功了即跳转到支付页面 */
	public void checkUserInfo() {
		// 是否认证
		if (TextUtils.isEmpty(Global.loginInitResp.getBindCardFlg())
				|| Global.loginInitResp.getBindCardFlg().equals("0")) {
			// The verification screen's result comes back in onActivityResult, which re-queries
			// user info, so this check runs again on fresh data.
			Intent intent = new Intent(this, VerificationStatusActivity.class);
			startActivityForResult(intent, REQ_FOR_ADD_USERINFO);
			return;
		}
		// 银行卡
		if (TextUtils.isEmpty(Global.loginInitResp.getTotalCardCount())
				|| Global.loginInitResp.getTotalCardCount().equals("0")) {
			// 未添加银行卡
			gotoAddCard();
			// gotoAddCard's result returns to checkUserInfo, and buyReq runs only when the card
			// count is non-zero.
			return;
		}
		// 若已有银行卡
		buyReq();
	}

	/** 转向添加卡页面 **/
	public void gotoAddCard() {
		Intent intent = new Intent(this, AddBankCardActivity.class);
		startActivityForResult(intent, REQ_FOR_ADD_CARD_INFO);
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		if (responseBean.getKey().equals(Global.Key_dreamInfo)) {
			if (responseBean.isOk()) {
				DreamInfoResp dreamInfoResp = (DreamInfoResp) responseBean;
				runCallFunctionInHandler(CALL_GET_DREAMINFO, dreamInfoResp);
			} else {
				showToastText(responseBean.getRspInf());
			}
		} else if (responseBean.getKey().equals(Global.Key_dreamBuy)) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_GOTO_CREATE_ORDER, responseBean);
			} else {
				// Response code 71004 sends the user to verification. D0027 goes to hasBuy, which
				// lets the user confirm and resend.
				if ("71004".equals(responseBean.getRspCd())) {
					Intent intent = new Intent(this,
							VerificationStatusActivity.class);
					startActivityForResult(intent, REQ_FOR_ADD_USERINFO);

				}else if ("D0027".equals(responseBean.getRspCd())) {
					runCallFunctionInHandler(CALL_HASBUY,responseBean.getRspInf());
				} else if (!Utils.isEmpty(responseBean.getRspInf())) {
					cancelLoadingDialog();
					showToastText(responseBean.getRspInf());
				} else {
					cancelLoadingDialog();
					showToastText(R.string.jyq_err_buypord_create_order_failed);
				}
			}
		}  else if (responseBean.getKey().equals(Global.Key_loginInit)) {
			if (responseBean.isOk()) {

				// 存session
				Global.loginInitResp = (LoginInitResp) responseBean;
				DataKeeper.saveLoginInitResp(this);
				// 调用显示查询成功后的逻辑，需要在Handler中调用
				runCallFunctionInHandler(CALL_QUREY_USERINFO_SUCCESS);

			} else {
				if (!Utils.isEmpty(responseBean.getRspInf())) {
					cancelLoadingDialog();
					showToastText(responseBean.getRspInf());
				} else {
					cancelLoadingDialog();
					showToastText(getString(R.string.jyq_err_buypord_query_userinfo_failed));
				}
			}
		}else if (responseBean.getKey().equals(Global.Key_getDrmGoods)){
			// A failed goods lookup changes nothing, so the last preview text stays.
			if (responseBean.isOk()){
				DrmGoodsResp drmGoodsResp = (DrmGoodsResp) responseBean;
				String info = MessageFormat.format(TEXTFORMAT2,
						drmGoodsResp.getDrmFnlAmt(),
						drmGoodsResp.getGoodsNm());
				String termAmt = drmGoodsResp.getTermAmt();
				runCallFunctionInHandler(CALL_UPDATA_DRMGOOD,info,termAmt);
			}
		}
		return false;
	}

	/** 发起查询用户信息请求 */
	public void userinfo() {
		// The dialog is tied to CALL_CANCEL; the chain closes it in call, or through
		// cancelLoadingDialog on failures and cancelled child screens.
		showFullProgressDialog(true, CALL_CANCEL);

		LoginInitReqData loginInitReqData = new LoginInitReqData();
		loginInitReqData.setClientId("32432rew34rwefwe");
		loginInitReqData.setTokenId(Global.TOKEN_ID);
		// The mobile number is sent only when an earlier login response exists.
		if (Global.loginInitResp != null) {
			loginInitReqData.setMblNo(Global.loginInitResp.getMblNo());
		}
		BaseReq req = new BaseReq(Global.Key_loginInit, loginInitReqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQ_FOR_ADD_USERINFO) {// 用户认证页面返回,判断是保存成功还是放弃认证
			// Verification is re-queried rather than assumed.
			if (resultCode == RESULT_OK) {
				// 查询用户信息
				userinfo();
			} else {
				cancelLoadingDialog();// 取消进度
			}
		} else if (requestCode == REQ_FOR_ADD_CARD_INFO) {// 添加银行卡界面返回
			if (resultCode == RESULT_OK) {
				BankCardInfo item = (BankCardInfo) data
						.getSerializableExtra("item");
				if (item != null) {
					// The new card is added to the global list and the count updated, so the card
					// check in checkUserInfo passes without another query.
					mBankCardList = (Global.loginInitResp.getBankCardList() != null) ? Global.loginInitResp
							.getBankCardList() : new ArrayList<BankCardInfo>();
					mBankCardList.add(item);
					Global.loginInitResp.setBankCardList(mBankCardList);
					Global.loginInitResp.setTotalCardCount(String
							.valueOf(mBankCardList.size()));
				}
				checkUserInfo();
			} else {// 取消进度
				cancelLoadingDialog();
			}
		} else if (requestCode == REQ_FOR_LOGIN_SUCCESS) {
			// 如果登录成功则继续执行提交操作
			if (resultCode == RESULT_OK) {
				userinfo();
			} else {
				cancelLoadingDialog();
			}
		}
	}
	/**
	 * Keeps the goods request in flight; cancel is called on it before a newer one is started.
	 */
	TextMessageProcess drmGoodsProcess ;
	/**
	 * Serves both as the request body and as the record of the parameters last sent, which the
	 * change check in reqDrmGood compares against.
	 */
	DrmGoodsReqData mDrmGoodsReqData;
	private void reqDrmGood(String planMaxRat,String planTotCnt,String planTime){
		// Skips the request when the plan has no rate, count or time.
		if (planMaxRat != null && planTotCnt != null &&planTime != null){
			if (mDrmGoodsReqData == null) {
	            mDrmGoodsReqData = new DrmGoodsReqData();
	            mDrmGoodsReqData.setDrmId(dreamId);
			}
				String mMoney = getTextFromEditText(orderAmtEditText).replace(",",
                        "");
				// The comparison uses the calculated per-term amount, not the raw text. Typing
				// 10000 or 10100 over 12 terms gives 900 both times, so the second entry sends no
				// new request.
				mMoney = calculatorAmt(mMoney, planTotCnt);
				if (    !mMoney.equals(mDrmGoodsReqData.getDreamAmt()) ||
						!planMaxRat.equals(mDrmGoodsReqData.getPlanMaxRat()) ||
						!planTotCnt.equals(mDrmGoodsReqData.getPlanTotCnt()) ||
						!planTime.equals(mDrmGoodsReqData.getPlanTime())) {
					mDrmGoodsReqData.setPlanTotCnt(planTotCnt);
					mDrmGoodsReqData.setDreamAmt(mMoney);
					mDrmGoodsReqData.setPlanMaxRat(planMaxRat);
					mDrmGoodsReqData.setPlanTime(planTime);
					if (drmGoodsProcess != null){
						drmGoodsProcess.cancel();
					}
					BaseReq req = new BaseReq(Global.Key_getDrmGoods, mDrmGoodsReqData);
					drmGoodsProcess = ProcessManager.getInstance().addProcess(
							this, req, this);
				}
			}
	}
	private void hasBuy(String info){
		// The first button records 0 and sends nothing; that flag then goes out on the next
		// buyReq. The second records 1 and resends at once.
		showConfirmDialog("温馨提示", info, "关闭", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				confirmFlag = "0";
			}
		}, "确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				confirmFlag = "1";
				buyReq();
				
			}
		});
	}

}
