/*
 * Shows the outcome of one order. onCreate reads the order number and a form type from the intent
 * and queries the order result. onDone stores the reply, and call() redraws the icon, title and
 * detail rows by order status. Network errors and failed queries offer a reload that repeats the
 * same query, and the single button closes the screen the purchase came from before leaving.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.QueryOrderReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.QueryOrderResultResp;
import com.vallalor.sdplan.utils.Global;

public class BuyResultActivity extends BaseActivity {
	/**
	 * Ids are drawn from the shared counter at class initialisation, so they differ from one
	 * another and from those of BuyProductActivity.
	 */
	public static final int CALL_CANCEL = CommonConstants.FIRST_VAL++;
	public static final int CALL_EVERY_REQ_ERROR = CommonConstants.FIRST_VAL++;

	public static final int CALL_FINISH_ACTIVITY = CommonConstants.FIRST_VAL++;
	// 查询结果详情
	public static final int CALL_QUREY_RESULT_DETAIL_SUCCESS = CommonConstants.FIRST_VAL++;

	// 重新加载
	public static final int CALL_RELOAD = CommonConstants.FIRST_VAL++;
	// 梦想直投
	public static final int DREAM = CommonConstants.FIRST_VAL++;
	/**
	 * S	成功
	 * D	受理中
	 * 其它	失败
	 */
	// 图标
	private ImageView imageViewIcon;
	// 结果标题
	private TextView textViewReultTitle;
	// 详细的布局
	private View layoutDetail;
	// 查看交易记录
	private View buttonBuyNow;

	// 产品标题
	private TextView textViewProductTitle;
	// 订单号
	private TextView textViewOrder;
	// 支付金额
	private TextView textViewMoney;
	// 到账日期布局
	private View layoutDate;
	// 到账日期
	private TextView textViewDate;
	// 订单号
	private String ordNo;
	// 产品名称
	private String prodName;
	// 标的结果详情数据
	private QueryOrderResultResp queryOrderResultResp;
	// 表单类型
	private int formType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_activity_buy_result);
		ordNo = getIntent().getStringExtra("ordNo");
		prodName = getIntent().getStringExtra("prodName");
		// The product title shown later comes from the query reply, not from prodName.
		formType = getIntent().getIntExtra("type", 0);
		this.findViews();
		this.addAction();
		this.queryOrderResult();
	}

	@Override
	public void call(int id, Object... args) {
		if (id == CALL_QUREY_RESULT_DETAIL_SUCCESS) {
			updateUI();
		} else if (id == CALL_RELOAD || id == CALL_EVERY_REQ_ERROR) {
			queryOrderResult();
		} else if (id == CALL_FINISH_ACTIVITY) {
			finish();
		}
	}

	@Override
	public void findViews() {
		imageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);
		textViewReultTitle = (TextView) findViewById(R.id.textViewReultTitle);
		layoutDetail = findViewById(R.id.layoutDetail);
		buttonBuyNow = findViewById(R.id.buttonBuyNow);

		textViewOrder = (TextView) findViewById(R.id.textViewOrder);
		textViewMoney = (TextView) findViewById(R.id.textViewMoney);
		textViewDate = (TextView) findViewById(R.id.textViewDate);
		textViewProductTitle = (TextView) findViewById(R.id.textViewProductTitle);
		layoutDate = findViewById(R.id.layoutDate);
	}

	@Override
	public void addAction() {
		setTitle("温馨提示");
		buttonBuyNow.setOnClickListener(this);
		this.addBackAction();
	}

	@Override
	public void onClick(View v) {
		if (v == buttonBuyNow) {
			// The dream flow closes only the dream detail screen. Otherwise the buy screen is
			// closed through its static close() and the transaction records are opened. In both
			// cases onBackPressed then leaves this screen.
			if (formType == DREAM) {
				DreamIndexDetailActivity.close();
			} else {
				BuyProductActivity.close();
				Intent intent = new Intent(this,
						TransactionRecordsActivity.class);
				startActivity(intent);
			}
			onBackPressed();
		}
	}

	@Override
	public boolean onDone(BaseResp responseBean) {
		// The network error code is checked before the key, so a failed connection shows the
		// reload dialog whose action is CALL_RELOAD.
		if ("RESP_NET_ERROR".equals(responseBean.getRspCd())) {
			showNetErrorProgressDialog(true, 0, CALL_RELOAD);
		} else if (responseBean.getKey().equals(Global.Key_resultShow)) {
			cancelLoadingDialog();
			if (responseBean.isOk()) {
				queryOrderResultResp = (QueryOrderResultResp) responseBean;
				runCallFunctionInHandler(CALL_QUREY_RESULT_DETAIL_SUCCESS);
			} else {
				// A failed query offers to finish the screen or to retry through
				// CALL_EVERY_REQ_ERROR, which call() treats like a reload.
				showErrorProgressDialog(
						true,
						CALL_FINISH_ACTIVITY,
						CALL_EVERY_REQ_ERROR,
						getString(R.string.jyq_err_buy_result_query));
			}
		} else {
			return false;
		}
		// Returns true for the network error and for the result key, and false for any other
		// reply.
		return true;
	}

	/**
	 * 查询订单结果
	 */
	public void queryOrderResult() {
		showFullProgressDialog(true, CALL_CANCEL);
		BaseReq req = new BaseReq(Global.Key_resultShow, new QueryOrderReqData(
				ordNo));   
		ProcessManager.getInstance().addProcess(this, req, this);
	}

	/**
	 * 更新数据结果详情数据
	 */
	private void updateUI() {
		// The status is upper-cased and written back first, so a lowercase code also matches the
		// checks below.
		queryOrderResultResp.setOrdSts(queryOrderResultResp.getOrdSts()
				.toUpperCase());
		if ("S".equals(queryOrderResultResp.getOrdSts())) { // 成功
			imageViewIcon.setImageResource(R.drawable.sd_icon_chenggong);
			textViewReultTitle.setText(R.string.pay_success);
			layoutDetail.setVisibility(View.VISIBLE);
			textViewProductTitle.setText(queryOrderResultResp.getPrdNm());
			textViewOrder.setText(ordNo);
			textViewMoney.setText(queryOrderResultResp.getPayAmt() + "元");   
			layoutDate.setVisibility(View.VISIBLE);
			textViewDate.setText(Utils.changeDate4(queryOrderResultResp
					.getBrtDt()));
		} else if ("D".equals(queryOrderResultResp.getOrdSts())) { // 受理中
			imageViewIcon.setImageResource(R.drawable.sd_icon_shizhong);
			textViewReultTitle.setText(R.string.pay_accepted);
			layoutDetail.setVisibility(View.VISIBLE);
			textViewProductTitle.setText(queryOrderResultResp.getPrdNm());
			textViewOrder.setText(ordNo);
			textViewMoney.setText(queryOrderResultResp.getPayAmt() + "元");
			// In the accepted state the details are shown but the arrival date row is hidden, and
			// no date is set.
			layoutDate.setVisibility(View.GONE);
		} else {// 失败
			imageViewIcon.setImageResource(R.drawable.sd_icon_shibai);
			textViewReultTitle.setText(R.string.pay_fail);
			// Any other status hides the whole detail block and shows only the failure icon and
			// title.
			layoutDetail.setVisibility(View.GONE);
		}
	}
}
