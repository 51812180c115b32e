/*
 * Lets a user enter an amount for one product and starts its purchase. onCreate or onNewIntent
 * reads the product ids and requests the product detail. The reply fills mProdInfo and the screen,
 * and after that each edit of the amount is checked and priced into an expected income. The buy
 * button validates the amount and then leads the user through login, the account query, identity
 * verification and card binding as needed, then posts the buy request and passes the returned
 * order to the payment screen. Network replies arrive in onDone and are handed to call() by id,
 * and the results of started screens return in onActivityResult, keyed by the REQ_ constants.
 */
package com.vallalor.sdplan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.vallalor.sdplan.bean.req.BuyprodReqData;
import com.vallalor.sdplan.bean.req.LoginInitReqData;
import com.vallalor.sdplan.bean.req.ProdDetailReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.BuyprodResp;
import com.vallalor.sdplan.bean.resp.LoginInitResp;
import com.vallalor.sdplan.bean.resp.ProdDetailResp;
import com.vallalor.sdplan.bean.vo.BankCardInfo;
import com.vallalor.sdplan.bean.vo.ProdInfo;
import com.vallalor.sdplan.utils.DataKeeper;
import com.vallalor.sdplan.utils.Global;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BuyProductActivity extends BaseActivity {
	/**
	 * Holds the instance most recently created in onCreate, so close() can finish this screen from
	 * another activity, as the result screen does.
	 */
	private static BuyProductActivity mySelf;
	/**
	 * Each id takes the next value of the shared counter in CommonConstants when the class is
	 * initialised, so these call and request ids differ from one another and from other ids drawn
	 * from that counter. CALL_CANCEL is given to the progress dialogs as their cancel action, and
	 * call() finishes the activity on it.
	 */
	public static final int CALL_CANCEL = CommonConstants.FIRST_VAL++;

	// 跳转到订单支付Activity
	public static final int CALL_GOTO_CREATE_ORDER = CommonConstants.FIRST_VAL++;
	// 用户信息查询成功
	public static final int CALL_QUREY_USERINFO_SUCCESS = CommonConstants.FIRST_VAL++;
	// 产品详情查询成功
	public static final int CALL_QUREY_PROD_DETAIL_SUCCESS = CommonConstants.FIRST_VAL++;

	// 用于处理完登录后的操作
	public static final int REQ_FOR_LOGIN_SUCCESS = CommonConstants.FIRST_VAL++;
	// 用于添加用户信息的操作
	public static final int REQ_FOR_ADD_USERINFO = CommonConstants.FIRST_VAL++;
	// 用于添加银行卡的操作
	public static final int REQ_FOR_ADD_CARD_INFO = CommonConstants.FIRST_VAL++;
	// 用于支付订单的操作
	public static final int REQ_FOR_PAY_ORDER = CommonConstants.FIRST_VAL++;

	// 产品详情查询失败，确定后点击重试操作
	public static final int CALL_ONCLICK_RPOD_DETAIL_ERROR = CommonConstants.FIRST_VAL++;

	// 预期年化收益
	private TextView textViewProdYearIncome;
	// 期限
	private TextView textViewLimitType, textViewLimitDays;
	// 我要购买
	private EditText editTextBuyMoney;
	// 预期收益
	private TextView textViewIncomeMoney;
	// 起息日期
	private TextView textViewBeginInterestDate;
	// 计息方式
	private TextView textViewInterestCalc;
	// 最大投资区域
	private TextView textViewMaxInvestmentLimit;
	/**
	 * Shows the same limit-days-plus-unit text as textViewLimitDays and is filled in updateUI.
	 */
	private TextView textViewLimitType2;
	// 到期日期
	private TextView textViewExpiryDate;
	// 到账日期
	private TextView textViewWithdrawalDate;

	// 立即购买
	private Button buttonBuyNow;

	/**
	 * Handle of the latest product detail request, kept so prodDetail can pass it to cancelProcess
	 * before it issues another.
	 */
	TextMessageProcess processProdDetail;
	/**
	 * Null until the detail request succeeds. While it is null the text watcher ignores edits,
	 * checkMoney refuses, and updateUI leaves the views as they are.
	 */
	private ProdInfo mProdInfo;

	/**
	 * Last computed expected income. It is reset to "0.00" when the field is emptied and is
	 * forwarded to the payment screen.
	 */
	private String incomeMoney;
	/**
	 * Last accepted amount with commas removed. It is null until the first valid entry and ""
	 * after the field is emptied, and the text watcher falls back to it when the input fails the
	 * money check.
	 */
	private String buyMoney;

	private String prodId;
	private String prodOwner;

	private BuyprodReqData buyprodReqData;

	/**
	 * Working copy of the cached card list, used when onActivityResult appends a newly bound card.
	 */
	private List<BankCardInfo> mBankCardList;

	public static void close() {
		if (mySelf != null) {
			mySelf.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_buy_product);
		mySelf = this;
		prodId = getIntent().getStringExtra("prodId");
		prodOwner = getIntent().getStringExtra("prodOwner");
		// The animation is loaded before addAction registers the watcher that plays it.
		initAnim();
		findViews();
		addAction();
		// The detail request runs last, once the views it fills and the watcher that reads
		// mProdInfo are in place.
		prodDetail();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// onNewIntent does not replace getIntent(), so the new ids live only in these fields. The
		// amount typed for the previous product is cleared, and with it the income priced at that
		// product's rate.
		prodId = intent.getStringExtra("prodId");
		prodOwner = intent.getStringExtra("prodOwner");
		editTextBuyMoney.setText("");
		prodDetail();
	}

	Animation animation;

	@Override
	public void findViews() {
		textViewProdYearIncome = (TextView) findViewById(R.id.textViewProdYearIncome);
		textViewLimitType = (TextView) findViewById(R.id.textViewLimitType);
		textViewLimitDays = (TextView) findViewById(R.id.textViewLimitDays);
		editTextBuyMoney = (EditText) findViewById(R.id.editTextBuyMoney);
		textViewIncomeMoney = (TextView) findViewById(R.id.textViewIncomeMoney);
		textViewBeginInterestDate = (TextView) findViewById(R.id.textViewBeginInterestDate);
		textViewInterestCalc = (TextView) findViewById(R.id.textViewInterestCalc);
		textViewMaxInvestmentLimit = (TextView) findViewById(R.id.textViewMaxInvestmentLimit);
		textViewLimitType2 = (TextView) findViewById(R.id.textViewLimitType2);
		textViewExpiryDate = (TextView) findViewById(R.id.textViewExpiryDate);
		textViewWithdrawalDate = (TextView) findViewById(R.id.textViewWithdrawalDate);
		buttonBuyNow = (Button) findViewById(R.id.buttonBuyNow);

	}

	public void initAnim() {
		// Loaded once and replayed on the amount field each time a new valid amount is accepted.
		animation = AnimationUtils.loadAnimation(BuyProductActivity.this,
				R.anim.jyq_edittext_anim);

	}

	@Override
	public void addAction() {
		this.addBackAction();
		// onClick only reacts to this button, so it is the single entry point of the purchase
		// flow.
		buttonBuyNow.setOnClickListener(this);
		// 监听购买输入框的变化
		editTextBuyMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 如果产品为null则不进行事件的操作
				if (mProdInfo == null) {
					// Without the product there is no rate or term to price the amount with.
					return;
				}
				// 得到输入框得到输入内容，且将其中的‘，’去掉
				String sMoney = getTextFromEditText(editTextBuyMoney)
						.replaceAll(",", "");
				// 如果内容为空的话，buyMoney赋空，预期收益赋零
				if (Utils.isEmpty(sMoney)) {
					buyMoney = "";
					incomeMoney = "0.00";
					textViewIncomeMoney.setText(incomeMoney);
				} else {
					if (ValidateUtils.isMoney(sMoney)) {
						// 将输入的金额和buyMoney进行判断，如果不相等，将该数赋值给buyMoney
						if (!sMoney.equals(buyMoney)) {
							// Writing the formatted amount back with setTextToEditText changes the
							// text and calls this watcher again. The comparison with buyMoney
							// keeps that re-entry from pricing and animating a second time when
							// the comma-stripped text is the same amount.
							buyMoney = sMoney;
							incomeMoney = Global.calculateInterest(sMoney,
									mProdInfo.getProdYearIncome(),
									mProdInfo.getLimitDays(),
									mProdInfo.getLimitType());
							textViewIncomeMoney.setText(incomeMoney);
							editTextBuyMoney.startAnimation(animation);
							setTextToEditText(editTextBuyMoney, ValidateUtils
									.money2China(buyMoney));
						}
					} else {
						// 如果输入的金额格式不正确，将输入的内容恢复为上次正确的数据
						if (buyMoney != null) {
							// Restoring rewrites the field, so the watcher runs again on text that
							// was already accepted. That text either matches buyMoney and stops
							// there, or is empty.
							setTextToEditText(editTextBuyMoney, buyMoney);
						} else {
							// 如果buyMoney为空，且编辑框有输入的内容，清除输入的内容
							setTextToEditText(editTextBuyMoney, "");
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
	}

	@Override
	public void call(int id, Object... args) {
		// onDone passes ids here through runCallFunctionInHandler. Only the order case carries an
		// argument: args[0] is the buy response.
		if (id == CALL_GOTO_CREATE_ORDER) {
			BuyprodResp buyprodResp = (BuyprodResp) args[0];
			Intent intent = new Intent(this, PayForProductActivity.class);
			// The payment screen receives the order fields from the response, together with the
			// amount and income computed on this screen and the product itself.
			intent.putExtra("orderNo", buyprodResp.getOrderNo())
					.putExtra("vipFlg", buyprodResp.getVipFlg())
					.putExtra("vipRate", buyprodResp.getVipRate())
					.putExtra("buyMoney", buyMoney)
					.putExtra("incomeMoney", incomeMoney)
					.putExtra("prodInfo", mProdInfo);
			// A RESULT_OK from the payment screen finishes this activity in onActivityResult.
			startActivityForResult(intent, REQ_FOR_PAY_ORDER);
		} else if (id == CALL_QUREY_USERINFO_SUCCESS) {
			checkUserInfo();
		} else if (id == CALL_QUREY_PROD_DETAIL_SUCCESS) {
			updateUI();
		} else if (id == CALL_CANCEL) {
			finish();
		} else if (id == CALL_ONCLICK_RPOD_DETAIL_ERROR) {
			prodDetail();
		}
	}

	/**
	 * 投资期限的单位，购买页与支付页共用: limit type "2" shows weeks and "3" shows months. Any other
	 * value, including null, shows days.
	 */
	static String limitUnit(String limitType) {
		if ("2".equals(limitType)) {
			return "周";
		} else if ("3".equals(limitType)) {
			return "月";
		}
		return "天";
	}

	/**
	 * 更新UI
	 */
	public void updateUI() {
		if (mProdInfo != null) {
			setTitle(mProdInfo.getProdName());
			// 预期收益
			textViewProdYearIncome.setText(mProdInfo.getProdYearIncome()
					+ "%");
			// 每份金额 X 最小份数
			BigDecimal minAmount = new BigDecimal(mProdInfo.getPerShareAmt())
					.multiply(new BigDecimal(mProdInfo.getMinShare()));
			// For example, a share amount of "1000" and a minimum of "5" shares give 5000, and
			// "###" in the hint text becomes "5000". intValue drops any fraction.
			editTextBuyMoney.setHint(getString(
					R.string.jyq_err_buypord_money_multipleof_per).replace(
					"###", "" + minAmount.intValue()));
			// 投资期限
			String unit = limitUnit(mProdInfo.getLimitType());
			// The same unit string fills both the limit view and textViewLimitType2.
			textViewLimitDays.setText(mProdInfo.getLimitDays() + unit);
			// 起息日期
			textViewBeginInterestDate.setText(Utils.changeDate4(mProdInfo
					.getBeginInterestDate()));
			// 计息方式
			textViewLimitType2.setText(mProdInfo.getLimitDays() + unit);
			// 到期日期
			textViewExpiryDate.setText(Utils.changeDate4(mProdInfo.getExpDt()));
			// 最大金额
			try {
				textViewMaxInvestmentLimit.setText(mProdInfo.getPrdMaxCnt()
						+ "元");
			} catch (Exception exception) {
			}
			// 产品状态必须是在售中才能买，限购的状态与产品详情中的限购状态保持一致
			if (Global.isProdCanBuyByStatusCode(mProdInfo.getProdStatus(),
					mProdInfo.getSalingAmt())) {
				buttonBuyNow.setEnabled(true);
			} else {
				buttonBuyNow.setEnabled(false);
			}
			buttonBuyNow.setText(Global.getProdStatusDescByCode(mProdInfo.getProdStatus(),
					mProdInfo.getSalingAmt()));
		}
	}

	/**
	 * 查询产品详情
	 */
	public void prodDetail() {
		// onNewIntent and the retry action of the error dialog both call this, possibly while an
		// earlier request is still pending.
		cancelProcess(processProdDetail);
		showFullProgressDialog(true, CALL_CANCEL);
		ProdDetailReqData data = new ProdDetailReqData();
		data.setProdId(prodId);
		data.setProdOwner(prodOwner);
		BaseReq req = new BaseReq(Global.Key_prodDetail, data);
		processProdDetail = ProcessManager.getInstance()
				.addProcess(this, req, this);

	}

	/**
	 * 查询用户信息，主要检查用户是否进件成功&绑定银行卡
	 */
	public void userinfo() {
		// onDone stores the reply in Global.loginInitResp, and checkUserInfo then routes on that
		// copy.
		showFullProgressDialog(true, CALL_CANCEL);
		LoginInitReqData loginInitReqData = new LoginInitReqData();
		loginInitReqData.setClientId("YOUR_CLIENT_ID");
		loginInitReqData.setTokenId(Global.TOKEN_ID);
		// The phone number is sent only when an earlier account query has been cached.
		if (Global.loginInitResp != null) {
			loginInitReqData.setMblNo(Global.loginInitResp.getMblNo());
		}
		BaseReq req = new BaseReq(Global.Key_loginInit, loginInitReqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	/**
	 * 检查当前输入的金额是否达到标准
	 */
	public boolean checkMoney() {
		// 如果mProdInfo为空则不能购买
		if (mProdInfo == null) {
			// A missing product fails without a toast. Every other failure below shows one before
			// returning false.
			return false;
		}
		String sMoney = getTextFromEditText(editTextBuyMoney).replace(",", "");
		if (Utils.isEmpty(sMoney)) {
			showToastText(getString(R.string.jyq_err_buypord_money_cannot_null));
			return false;
		} else {
			// 检查格式
			if (!ValidateUtils.isMoney(sMoney)) {
				showToastText(getString(R.string.jyq_err_buypord_money_farmat_error));
				return false;
			} else {
				// 最大购买限制
				String maxShare = mProdInfo.getMaxShare();
				// When there is no per-user maximum share count, or it is "0", the maximum is
				// derived from the product's maximum amount. For example, "50000" divided by a
				// share amount of "1000" gives "50.0" shares.
				if (TextUtils.isEmpty(maxShare) || "0".equals(maxShare)) {
					float share = Float.parseFloat(mProdInfo.getPrdMaxCnt())
							/ Float.parseFloat(mProdInfo.getPerShareAmt());
					maxShare = String.valueOf(share);// 防止为0时，没反应
				}
				int res = ValidateUtils.checkMoney(sMoney,
						mProdInfo.getPerShareAmt(), maxShare,
						mProdInfo.getMinShare(), mProdInfo.getSalingAmt(),
						mProdInfo.getTotalSaleAmt());
				// A nonzero result is a string resource id that names the failed rule. The
				// multiple-of rule gets its "###" filled with share amount times minimum shares,
				// as in updateUI.
				if (res != 0) {
					if (R.string.jyq_err_buypord_money_multipleof_per == res) {
						String txt = getString(res);
						txt = txt
								.replace(
										"###",
										String.valueOf(new BigDecimal(mProdInfo
												.getPerShareAmt())
												.multiply(
														new BigDecimal(mProdInfo
																.getMinShare()))
												.intValue()));
						showToastText(txt);
					} else {
						showToastText(getString(res));
					}
					return false;
				} else {
					return true;
				}
			}
		}
	}

	/**
	 * 购买产品
	 */
	public void buy() {
		// 重新设置金额
		String sMoney = getTextFromEditText(editTextBuyMoney).replace(",", "");
		// The amount is read again from the field here rather than taken from buyMoney, and the
		// request is kept in buyprodReqData.
		buyprodReqData = new BuyprodReqData();
		buyprodReqData.setProdId(prodId);
		buyprodReqData.setProdOwner(prodOwner);
		buyprodReqData.setPayAmt(sMoney);
		buyprodReqData.setContinueStatus("0");
		BaseReq req = new BaseReq(Global.Key_buyprod, buyprodReqData);
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	public void checkUserInfo() {
		// Routes after a successful account query. An empty or "0" bind flag sends the user to
		// verification, an empty or "0" card count sends them to add a card, and otherwise the
		// purchase is submitted. Each returning screen re-enters this chain through
		// onActivityResult.
		if (TextUtils.isEmpty(Global.loginInitResp.getBindCardFlg())
				|| "0".equals(Global.loginInitResp.getBindCardFlg())) {
			// 用户未进件
			startActivityForResult(new Intent(this,
					VerificationStatusActivity.class), REQ_FOR_ADD_USERINFO);
		} else {
			// 已进件，查询该用户是否绑定银行卡
			if (TextUtils.isEmpty(Global.loginInitResp.getTotalCardCount())
					|| "0".equals(Global.loginInitResp.getTotalCardCount())) {
				// 用户未绑定银行卡
				gotoAddCard();
			} else {
				// 购买产品
				buy();
			}
		}
	}

	public void gotoAddCard() {
		startActivityForResult(new Intent(this, AddBankCardActivity.class),
				REQ_FOR_ADD_CARD_INFO);
	}

	// 用于接收其它页面返回的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The verification and login paths re-run the account query on RESULT_OK, so routing uses
		// fresh data. Any other result only closes the loading dialog.
		if (requestCode == REQ_FOR_ADD_USERINFO) {
			// 增加用户认证信息返回内容
			if (resultCode == Activity.RESULT_OK) {
				userinfo();
			} else {
				// 取消操作
				cancelLoadingDialog();
			}
		} else if (requestCode == REQ_FOR_ADD_CARD_INFO) {
			// 增加银行卡信息返回内容
			if (resultCode == Activity.RESULT_OK) {
				BankCardInfo item = (BankCardInfo) data
						.getSerializableExtra("item");
				if (item != null) {
					// The new card is added to the cached account data and the count is set to the
					// list size. For example, no cached list becomes a one-card list with a count
					// of "1", so the checkUserInfo below reaches buy() without another query.
					mBankCardList = Global.loginInitResp.getBankCardList() != null ? Global.loginInitResp
							.getBankCardList() : new ArrayList<BankCardInfo>();
					mBankCardList.add(item);
					Global.loginInitResp.setBankCardList(mBankCardList);
					Global.loginInitResp.setTotalCardCount(String
							.valueOf(mBankCardList.size()));
				}
				checkUserInfo();
			} else {
				// 取消操作
				cancelLoadingDialog();
			}
		} else if (requestCode == REQ_FOR_PAY_ORDER) {
			// 支付订单返回内容
			if (resultCode == Activity.RESULT_OK) {
				finish();
			} else {
				// 取消操作
				cancelLoadingDialog();
			}
		} else if (requestCode == REQ_FOR_LOGIN_SUCCESS) {
			// 登录返回内容
			if (resultCode == Activity.RESULT_OK) {
				userinfo();
			} else {
				// 取消操作
				cancelLoadingDialog();
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v == buttonBuyNow) {
			if (checkMoney()) {
				// 如果TOKENID为空的话，则要求登录
				if (Global.TOKEN_ID == null) {
					// A loading dialog is shown while the login screen opens. A successful login
					// returns as REQ_FOR_LOGIN_SUCCESS and continues with userinfo.
					showFullProgressDialog(false, 0);
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, REQ_FOR_LOGIN_SUCCESS);
				} else {
					userinfo();
				}
			}
		}
	}

	@Override
	public boolean onDone(BaseResp responseBean) {

		// Replies are told apart by their key, and each branch that ends the flow closes the
		// loading dialog itself.
		if (responseBean.getKey().equals(Global.Key_prodDetail)) {
			if (responseBean.isOk()) {
				cancelLoadingDialog();
				// The views are filled later, when call() receives CALL_QUREY_PROD_DETAIL_SUCCESS.
				mProdInfo = ((ProdDetailResp) responseBean).getProd();
				runCallFunctionInHandler(CALL_QUREY_PROD_DETAIL_SUCCESS);
			} else {
				if (!Utils.isEmpty(responseBean.getRspInf())) {
					// The error dialog offers CALL_CANCEL to leave and
					// CALL_ONCLICK_RPOD_DETAIL_ERROR to request the detail again. It shows the
					// server message when there is one, and a fixed text otherwise.
					showErrorProgressDialog(
							true,
							CALL_CANCEL,
							CALL_ONCLICK_RPOD_DETAIL_ERROR,
							responseBean.getRspInf());
				} else {
					showErrorProgressDialog(
							true,
							CALL_CANCEL,
							CALL_ONCLICK_RPOD_DETAIL_ERROR,
							getResources()
									.getString(
											R.string.jyq_err_buypord_query_prod_detail_failed));
				}
			}
		} else if (responseBean.getKey().equals(Global.Key_loginInit)) {
			if (responseBean.isOk()) {
				Global.loginInitResp = (LoginInitResp) responseBean;
				// The reply replaces the cached account data and is saved through DataKeeper
				// before routing, so checkUserInfo reads this fresh copy.
				DataKeeper.saveLoginInitResp(this);
				runCallFunctionInHandler(CALL_QUREY_USERINFO_SUCCESS);
			} else {
				if (!Utils.isEmpty(responseBean.getRspInf())) {
					cancelLoadingDialog();
					showToastText(responseBean.getRspInf());
				} else {
					cancelLoadingDialog();
					showToastText(getResources().getString(
							R.string.jyq_err_buypord_query_userinfo_failed));
				}
			}
		} else if (responseBean.getKey().equals(Global.Key_buyprod)) {
			// 购买产品
			if (responseBean.isOk()) {
				// The loading dialog stays open here, and the buy response is passed on as args[0]
				// to open the payment screen.
				runCallFunctionInHandler(CALL_GOTO_CREATE_ORDER, responseBean);
			} else if ("71004".equals(responseBean
					.getRspCd())) { // 用户认证信息未录入
				// A successful return from verification re-runs userinfo and with it the whole
				// routing.
				startActivityForResult(new Intent(this,
						VerificationStatusActivity.class),
						REQ_FOR_ADD_USERINFO);
			} else if (!Utils.isEmpty(responseBean.getRspInf())) {
				cancelLoadingDialog();
				showToastText(responseBean.getRspInf());
			} else {
				cancelLoadingDialog();
				showToastText(R.string.jyq_err_buypord_create_order_failed);
			}
		}

		// Every reply reaching this method returns false, whether or not a branch handled it.
		return false;
	}
}
