/*
 * Shows one user's recurring-investment plan and lets the user pay the next period. Each onResume
 * sends a detail request keyed by planId and planOrdNo through ProcessManager. onDone sorts
 * responses by key and passes successful ones to call through runCallFunctionInHandler. For a
 * detail response, initViewData fills the screen and caches dreamId, prodId, crtTrem and orderAmt.
 * The pay button runs checkMoney, then buyReq sends a purchase request built from those cached
 * fields, and a successful purchase opens DreamPayConfrimActivity for a result.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.Utils;
import com.vallalor.common.ValidateUtils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.DreamBuyReqData;
import com.vallalor.sdplan.bean.req.UserDreamDetailReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.DreamBuyResp;
import com.vallalor.sdplan.bean.resp.UserDreamDetailResp;
import com.vallalor.sdplan.bean.vo.TermInfo;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.SeekBar;

import java.math.BigDecimal;
import java.text.MessageFormat;

/**
 * 定投管理<br>
 * 项目名称：SDPlan<br>
 * 类名称：UserDreamDetailActivity <br>
 * 
 */
public class UserDreamDetailActivity extends BaseActivity {
	/**
	 * Callback id for a loaded detail response. Each id here post-increments the shared
	 * CommonConstants.FIRST_VAL counter, so the static ids in this class get distinct values in
	 * declaration order when the class initializes.
	 */
	private static final int CALL_USER_DREAM_DETAIL = CommonConstants.FIRST_VAL++;
	// 愿望预算
	private TextView textViewOrderAmt;
	private Button mButtonReed;
	private TextView textViewUserDreamDetailReed;
	private View layoutUserDream, layoutUserDreamDone;
	private EditText editTextPayAmt;
	private TextView textViewUserDreamDetailProgress, textViewUserDreamDetailTrem;
	private LinearLayout layoutInvestment;
	private SeekBar seekBar;
	private TextView textViewMaxCount, textViewCurrentCount;
	private Button mButtonToPay;
	// 完成状态说明附加在最后；
	private TextView textViewViewSdSay;
	/**
	 * MessageFormat template filled in initViewData, where {0} is the completed amount and {1} the
	 * income earned; Html.fromHtml renders the font tags so the numbers show in the highlight
	 * colour.
	 */
	private String TEXTFORMAT = "愿望完成进度<font color='#f59d00'>{0}</font>元，已产生收益<font color='#f59d00'>{1}</font>元";
	/**
	 * Template for the period summary: {0} total periods, {1} completed periods, {2} vacant
	 * periods.
	 */
	private String TEXTFORMAT2 = "愿望总期数<font color='#f59d00'>{0}</font>期，已完成<font color='#f59d00'>{1}</font>期，其中<font color='#f59d00'>{2}</font>期空缺";

	/**
	 * Request code used when opening the payment confirmation screen with startActivityForResult.
	 */
	public static final int REQ_FOR_PAY_ORDER = CommonConstants.FIRST_VAL++;
	/**
	 * planId and planOrdNo come from the launching Intent; the rest are copied from the detail
	 * response in initViewData. Until that response arrives, dreamId, prodId and orderAmt stay
	 * null, and buyReq would send them as null.
	 */
	private String dreamId, planId, prodId, crtTrem, orderAmt, planOrdNo;
	/**
	 * CALL_RELOAD is given to the network-error dialog so a retry re-sends the detail request;
	 * CALL_FINISH_ACTIVITY closes the screen after a failed detail load.
	 */
	public static final int CALL_GOTO_CREATE_ORDER = CommonConstants.FIRST_VAL++;
	public static final int CALL_RELOAD = CommonConstants.FIRST_VAL++;
	public static final int CALL_FINISH_ACTIVITY = CommonConstants.FIRST_VAL++;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_userdreamdetail);
		// The launching Intent must carry planId and planOrdNo, because both the detail request
		// and the buy request identify the plan by them.
		planId = this.getIntent().getStringExtra("planId");
		planOrdNo = this.getIntent().getStringExtra("planOrdNo");
		findViews();
		addAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here rather than in onCreate reloads the data every time the screen returns
		// to the foreground, for example after the payment confirmation screen closes.
		dreamDetailReq();
	}

	/**
	 * Shows a blocking progress dialog and queues the request; the response comes back to onDone
	 * with key Global.Key_userDreamDetail.
	 */
	public void dreamDetailReq() {
		showFullProgressDialog(false, 0);
		UserDreamDetailReqData userDreamDetailReqData = new UserDreamDetailReqData();
		userDreamDetailReqData.setPlanId(planId);
		userDreamDetailReqData.setPlanOrdNo(planOrdNo);
		BaseReq baseReq = new BaseReq(Global.Key_userDreamDetail, userDreamDetailReqData);
		ProcessManager.getInstance().addProcess(UserDreamDetailActivity.this, baseReq, UserDreamDetailActivity.this);
	}

	/**
	 * 控件初始化
	 */
	@Override
	public void findViews() {
		textViewOrderAmt = (TextView) findViewById(R.id.textViewUserDreamDetailOrderAmt);
		mButtonReed = (Button) findViewById(R.id.buttonUserDreamDetailReed);
		textViewUserDreamDetailReed = (TextView) findViewById(R.id.textViewUserDreamDetailReed);
		layoutUserDream = findViewById(R.id.layoutUserDream);
		layoutUserDreamDone = findViewById(R.id.layoutUserDreamDone);

		// layoutUserDream
		editTextPayAmt = (EditText) layoutUserDream.findViewById(R.id.editUserDreamDetailPayAmt);
		textViewUserDreamDetailProgress = (TextView) layoutUserDream.findViewById(R.id.textViewUserDreamDetailProgress);
		textViewUserDreamDetailTrem = (TextView) layoutUserDream.findViewById(R.id.textViewUserDreamDetailTrem);
		seekBar = (SeekBar) layoutUserDream.findViewById(R.id.seekBar);
		textViewCurrentCount = (TextView) layoutUserDream.findViewById(R.id.textViewCurrentCount);
		textViewMaxCount = (TextView) layoutUserDream.findViewById(R.id.textViewMaxCount);
		mButtonToPay = (Button) findViewById(R.id.buttonUserDreamDetailPay);
		layoutInvestment = (LinearLayout) findViewById(R.id.layoutInvestment);

		// layoutUserDreamDone
		textViewViewSdSay = (TextView) findViewById(R.id.textViewViewSdSay);
	}

	/**
	 * 事件初始化
	 */
	@Override
	public void addAction() {
		mButtonToPay.setOnClickListener(this);
		mButtonReed.setOnClickListener(this);
		// Keeps the amount field and the seek bar in step. The field is rewritten only when the
		// two differ by 100 or more: with the field at 300, a bar value of 350 leaves the text
		// alone, but 400 rewrites it to "400". A non-numeric field makes parseInt throw, and that
		// change is ignored.
		seekBar.setOnChageListener(new SeekBar.OnChageListener() {

			@Override
			public void onChage(int currentCount) {
				try {
					int editTextPayAmtValue = Integer.parseInt(editTextPayAmt.getText().toString());
					if (Math.abs(editTextPayAmtValue - currentCount) >= 100) {
						editTextPayAmt.setText(String.valueOf(currentCount));
						// Puts the cursor after the replaced text so further typing appends to it.
						editTextPayAmt.setSelection(editTextPayAmt.getText().length());
					}
				} catch (Exception e) {
				}
			}
		});

		// Typed amounts move the seek bar. Empty text is skipped, and text that parseInt rejects,
		// such as "1,000" or "100.5", leaves the bar where it was.
		editTextPayAmt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s))
					try {
						seekBar.setCurrentCount(Integer.parseInt(s.toString()));
					} catch (Exception e) {
					}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/** 返回true为验证通过 */
	public boolean checkMoney() {
		// Checks run in a fixed order: empty input, then money format, then the range and multiple
		// rules. The first failure shows a toast and returns false, and true comes back only when
		// every check passes. Commas are removed first, so "1,200" is checked as "1200".
		boolean rs = true;

		// 去掉输入的千分格式
		String sMoney = getTextFromEditText(editTextPayAmt).replace(",", "");

		if (Utils.isEmpty(sMoney)) { // 投资金额不能为空
			showToastText(getString(R.string.jyq_err_buypord_money_cannot_null));
			rs = false;
		} else if (!ValidateUtils.isMoney(sMoney)) { // 校验金额的格式
			showToastText(getString(R.string.jyq_err_buypord_money_farmat_error));
			rs = false;
		} else {

			/* 每份100元，最大份数为上限金额除以100 */
			float maxShare = seekBar.getMaxCount() / 100;

			/*
			 * 起投金额，每份金额，最小份，最大份，金额上限，金额下限
			 */
			int res = ValidateUtils.checkMoney(sMoney, String.valueOf(100), String.valueOf(maxShare), String.valueOf(1), String.valueOf(seekBar.getMaxCount()), String.valueOf(seekBar.getMaxCount()));
			// ValidateUtils.checkMoney returns 0 on success; any other value is a string resource
			// id that is shown as the message.
			if (res != 0) {
				// For the "must be a multiple" message, the ### placeholder in the resource text
				// is replaced with the per-share amount of 100.
				if (R.string.jyq_err_buypord_money_multipleof_per == res) {
					String txt = getString(res);

					BigDecimal maxB = new BigDecimal(String.valueOf(seekBar.getMaxCount()));
					BigDecimal minB = new BigDecimal(String.valueOf(seekBar.getMinCount()));

					BigDecimal bb = maxB.multiply(minB);
					txt = txt.replace("###", String.valueOf(100));
					showToastText(txt);
				} else {
					showToastText(getString(res));
				}

				rs = false;
			}
		}

		return rs;
	}

	/**
	 * 生成订单
	 */
	public void buyReq() {
		// Builds the order from the ids that initViewData cached. payAmt is the field text with
		// commas removed, the same value that checkMoney validated.
		showProgressDialog(false, 0);
		DreamBuyReqData dreamBuyReqData = new DreamBuyReqData();
		dreamBuyReqData.setDreamId(dreamId);
		dreamBuyReqData.setPlanId(planId);
		dreamBuyReqData.setProdId(prodId);
		dreamBuyReqData.setPayAmt(getTextFromEditText(editTextPayAmt).replace(",", ""));
		dreamBuyReqData.setOrdAmt(orderAmt);
		dreamBuyReqData.setPlanOrdNo(planOrdNo);
		dreamBuyReqData.setContinueStatus("0");
		BaseReq baseReq = new BaseReq(Global.Key_dreamBuy, dreamBuyReqData);
		ProcessManager.getInstance().addProcess(UserDreamDetailActivity.this, baseReq, UserDreamDetailActivity.this);
	}

	@Override
	public void onClick(View v) {
		// Pay proceeds only when checkMoney passes. The redeem button is visible only when
		// cashFlag is "4", and it opens the redemption list.
		if (v == mButtonToPay) {
			if (checkMoney()) {
				buyReq();
			}
		} else if (v == mButtonReed) {
			Intent intent = new Intent(this, RedeemingListActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void call(int id, Object... args) {
		// Dismisses the loading dialog for every callback id before dispatching, so each branch
		// starts with no dialog showing.
		cancelLoadingDialog();
		if (id == CALL_USER_DREAM_DETAIL) {
			initViewData((UserDreamDetailResp) args[0]);
		} else if (id == CALL_GOTO_CREATE_ORDER) {
			DreamBuyResp dreamBuyResp = (DreamBuyResp) args[0];
			// Copies the order fields from the purchase response into the confirmation screen.
			// When that screen closes, onResume fetches the details again.
			startActivityForResult(
					new Intent(UserDreamDetailActivity.this, DreamPayConfrimActivity.class).putExtra("termOrdNo", dreamBuyResp.getTermOrdNo()).putExtra("drmNm", dreamBuyResp.getDrmNm())
							.putExtra("crtTerm", dreamBuyResp.getCrtTerm()).putExtra("payAmt", dreamBuyResp.getPayAmt()).putExtra("planMaxRat", dreamBuyResp.getPlanMaxRat()),
					REQ_FOR_PAY_ORDER);
		} else if (id == CALL_FINISH_ACTIVITY) {
			finish();
		} else if (id == CALL_RELOAD) {
			dreamDetailReq();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initViewData(UserDreamDetailResp userDreamDetailResp) {
		// A null response leaves the screen and the cached ids unchanged.
		if (userDreamDetailResp != null) {
			setTitle(userDreamDetailResp.getPlanNm());
			dreamId = userDreamDetailResp.getDreamId();
			prodId = userDreamDetailResp.getProdId();
			crtTrem = userDreamDetailResp.getCrtTerm();
			// The plan's total amount is cached here and later sent as the order amount in buyReq.
			orderAmt = userDreamDetailResp.getPlanTotAmt();

			// Default state: the expected-date label is shown and the redeem button is hidden.
			// Only the "4" branch swaps them.
			textViewUserDreamDetailReed.setVisibility(View.VISIBLE);
			textViewUserDreamDetailReed.setText(Utils.changeDate4(userDreamDetailResp.getExpDt()) + "实现");
			mButtonReed.setVisibility(View.GONE);

			// cashFlag values "1" to "3" show the finished panel, each with its own message. "4"
			// does the same and also replaces the date label with the redeem button. Any other
			// value, including null, treats the plan as ongoing and shows the payment panel.
			if ("1".equals(userDreamDetailResp.getCashFlag())) {
				layoutUserDream.setVisibility(View.GONE);
				layoutUserDreamDone.setVisibility(View.VISIBLE);
				mButtonToPay.setVisibility(View.GONE);
				textViewViewSdSay.setText(R.string.sd_say_1);
			} else if ("2".equals(userDreamDetailResp.getCashFlag())) {
				layoutUserDream.setVisibility(View.GONE);
				layoutUserDreamDone.setVisibility(View.VISIBLE);
				mButtonToPay.setVisibility(View.GONE);
				textViewViewSdSay.setText(R.string.sd_say_2);
			} else if ("3".equals(userDreamDetailResp.getCashFlag())) {
				layoutUserDream.setVisibility(View.GONE);
				layoutUserDreamDone.setVisibility(View.VISIBLE);
				mButtonToPay.setVisibility(View.GONE);
				textViewViewSdSay.setText(R.string.sd_say_3);
			} else if ("4".equals(userDreamDetailResp.getCashFlag())) {
				textViewUserDreamDetailReed.setVisibility(View.GONE);
				mButtonReed.setVisibility(View.VISIBLE);

				layoutUserDream.setVisibility(View.GONE);
				layoutUserDreamDone.setVisibility(View.VISIBLE);
				mButtonToPay.setVisibility(View.GONE);
				textViewViewSdSay.setText(R.string.sd_say_4);
			} else {
				// Remaining amount for the plan. If getCrtLastAmt is null or cannot be parsed, it
				// stays 0, and the seek bar's maximum becomes 0.
				float surplus = 0;
				try {
					surplus = Float.parseFloat(userDreamDetailResp.getCrtLastAmt());
				} catch (Exception e) {
				}

				layoutUserDream.setVisibility(View.VISIBLE);
				layoutUserDreamDone.setVisibility(View.GONE);
				mButtonToPay.setVisibility(View.VISIBLE);

				textViewOrderAmt.setText("愿望预算" + userDreamDetailResp.getPlanTotAmt() + "元");
				textViewUserDreamDetailProgress.setText(Html.fromHtml(MessageFormat.format(TEXTFORMAT, userDreamDetailResp.getCrtSucAmt(), userDreamDetailResp.getDreamIncome())));
				textViewUserDreamDetailTrem.setText(Html.fromHtml(MessageFormat.format(TEXTFORMAT2, userDreamDetailResp.getPlanTotCnt(), userDreamDetailResp.getInvCnt(), userDreamDetailResp
						.getVacCnt())));
				// The bar runs from 0 to the remaining amount, cut to an int, so "1250.5" gives a
				// maximum of 1250. The starting position is the per-period amount, also cut to an
				// int.
				seekBar.setMaxCount((int) surplus);
				seekBar.setMinCount(0);
				seekBar.setCurrentCount((int) Float.parseFloat(userDreamDetailResp.getTermAmt()));
				textViewCurrentCount.setText("100元");
				textViewMaxCount.setText((int) surplus + "元");
			}

			// 投资记录
			if (userDreamDetailResp.getTermInfoList() != null) {
				// Old rows are removed first so that reloading on each resume does not duplicate
				// the history. A null list skips this block and keeps whatever rows were already
				// shown.
				layoutInvestment.removeAllViews();
				TermInfo termInfo;
				for (int i = 0; i < userDreamDetailResp.getTermInfoList().size(); i++) {
					termInfo = userDreamDetailResp.getTermInfoList().get(i);
					View view = View.inflate(this, R.layout.sd_item_terminfo, null);
					TextView textViewtn = (TextView) view.findViewById(R.id.textViewTermNum);
					textViewtn.setText("第" + termInfo.getCrtTerm() + "期");
					TextView textViewtt = (TextView) view.findViewById(R.id.textViewTermTime);
					textViewtt.setText(termInfo.getOrdDt());
					TextView textViewta = (TextView) view.findViewById(R.id.textViewTermAmt);
					textViewta.setText(termInfo.getPayAmt() + "元");
					layoutInvestment.addView(view);
				}
			}

		}
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// A network error is checked before the key, so it applies to both requests; its retry
		// always re-sends the detail request. This method returns true only in that case.
		boolean rs = false;
		if ("RESP_NET_ERROR".equals(responseBean.getRspCd())) {
			showNetErrorProgressDialog(true, 0, CALL_RELOAD);
			rs = true;
		} else if (responseBean.getKey().equals(Global.Key_userDreamDetail)) {
			// 用户定投详情
			if (responseBean.isOk()) {
				UserDreamDetailResp userDreamDetailResp = (UserDreamDetailResp) responseBean;
				runCallFunctionInHandler(CALL_USER_DREAM_DETAIL, userDreamDetailResp);
			} else {
				cancelLoadingDialog();
				// A failed detail load shows an error dialog whose two action ids both finish the
				// screen.
				this.showErrorProgressDialog(true, CALL_FINISH_ACTIVITY, CALL_FINISH_ACTIVITY, responseBean.getRspInf());
			}
		} else if (responseBean.getKey().equals(Global.Key_dreamBuy)) {
			if (responseBean.isOk()) {
				runCallFunctionInHandler(CALL_GOTO_CREATE_ORDER, responseBean);
			} else {
				// A non-empty response code shows the server's message; otherwise a local "order
				// creation failed" text is shown.
				if (!Utils.isEmpty(responseBean.getRspCd())) {
					cancelLoadingDialog();
					showToastText(responseBean.getRspInf());
				} else {
					cancelLoadingDialog();
					showToastText(R.string.jyq_err_buypord_create_order_failed);
				}
			}
		}
		return rs;
	}

}
