/*
 * Shows the detail of one order. onCreate reads orderNo and orderType from the intent and closes
 * the screen at once if orderNo is missing; otherwise it binds the views, and reqOrderDetail sends
 * an orderDetail request through ProcessManager. onDone posts a successful response to call() as
 * CALL_ORDER_DETAIL. call() fills the views from the sale order for type "1" or from the return
 * order for type "2", and maps the status code to a label and a color. A failure opens an error
 * dialog whose ids come back to call() to reload or finish.
 */
package com.vallalor.sdplan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.common.TextMessageProcess;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.OrderDetailReqData;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.OrderDetailResp;
import com.vallalor.sdplan.utils.Global;

public class OrderDetailActivity extends BaseActivity {
	/**
	 * These are status codes from the server; a code with no branch below for that order type
	 * leaves the status view's text and color as they were.
	 */
	private static final String ORDER_STATUS_LOGIN = "U";// 交易处理中
	private static final String ORDER_STATUS_LOGIN_CONTENT = "交易处理中";
	private static final String ORDER_STATUS_LOGIN_CONTENT1 = "提现中";// 提现
	private static final String ORDER_STATUS_GOTO_PAY = "D";// 支付处理中
	private static final String ORDER_STATUS_GOTO_PAY_CONTENT = "支付处理中";
	private static final String ORDER_STATUS_PAY = "S";// 购买成功
	private static final String ORDER_STATUS_PAY_CONTENT = "购买成功";
	private static final String ORDER_STATUS_REPURCHASE = "R";// 提现成功
	private static final String ORDER_STATUS_REPURCHASE_CONTENT1 = "提现成功";
	private static final String ORDER_STATUS_GOTO_GET = "P";// 提现中
	private static final String ORDER_STATUS_DEL = "F";// 交易关闭(提现失败)
	private static final String ORDER_STATUS_DEL_CONTENT = "交易关闭";
	private static final String ORDER_STATUS_DEL_CONTENT1 = "交易失败";// 提现失败
	private static final String ORDER_STATUS_WAIT_REDEEM = "Q";// 待赎回
	private static final String ORDER_STATUS_WAIT_REDEEM_CONTENT = "待赎回";
	
	/**
	 * Handle of the detail request most recently sent, kept so that reqOrderDetail can cancel it
	 * before sending another.
	 */
	TextMessageProcess processReqOrderDetail;
	private String orderNo;// 订单号
	private String orderType;// 订单类型
	/**
	 * Each id takes the next value of the shared counter CommonConstants.FIRST_VAL at class
	 * initialization; the finish and reload ids are handed to the error dialog.
	 */
	private static final int CALL_ORDER_DETAIL = CommonConstants.FIRST_VAL++;
	public static final int CALL_FINISH_ACTIVITY = CommonConstants.FIRST_VAL++;
	public static final int CALL_RELOAD_ORDER = CommonConstants.FIRST_VAL++;
	
	/**
	 * 订单类型 （"1:申购" "2:提现"）
	 */
	private TextView textViewType;
	/**
	 * 产品名称
	 */
	private TextView textViewProdName;
	/**
	 * 申购、提现 金额
	 */
	private TextView textViewAmount;
	/**
	 * 创建时间
	 */
	private TextView textViewData;
	/**
	 * 银行卡
	 */
	private TextView textViewCard;
	/**
	 * 订单状态
	 */
	private TextView textViewStatus;
	/**
	 * 订单号
	 */
	private TextView textViewOrderNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderNo = getIntent().getStringExtra("orderNo");
		orderType = getIntent().getStringExtra("orderType");
		// Returning before setContentView means no view is bound and no request is sent; orderType
		// is not checked and is sent as given, even when null.
		if (orderNo == null) {
			finish();
			return;
		}
		
		setContentView(R.layout.jyq_activity_order_detail);
		findViews();
		addAction();
		reqOrderDetail();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public boolean onDone(BaseResp responseBean) {
		if (responseBean.getKey().equals(Global.Key_orderDetail)) {
			if (responseBean.isOk()) {
				cancelLoadingDialog();
				// The posted BaseResp reaches call() as args[0], where it is cast to
				// OrderDetailResp.
				runCallFunctionInHandler(CALL_ORDER_DETAIL, responseBean);
				
			} else {
				if (!Utils.isEmpty(responseBean.getRspInf())) {
					// Both ids come back to call(): CALL_FINISH_ACTIVITY closes the screen and
					// CALL_RELOAD_ORDER sends the request again; a non-empty server message is
					// shown instead of the string resource.
					showErrorProgressDialog(true, CALL_FINISH_ACTIVITY,
							CALL_RELOAD_ORDER, responseBean.getRspInf());
				} else {
					showErrorProgressDialog(true, CALL_FINISH_ACTIVITY,
							CALL_RELOAD_ORDER,
							getString(R.string.jyq_err_order_detail_query_error));
				}
			}
		}
		return false;
	}
	
	@Override
	public void call(int id, Object... args) {
		if (id == CALL_RELOAD_ORDER) {
			reqOrderDetail();
		} else if (id == CALL_FINISH_ACTIVITY) {
			finish();
		} else if (id == CALL_ORDER_DETAIL) {
			OrderDetailResp retObj = (OrderDetailResp) args[0];
			// A null response draws nothing, and an order type other than "1" or "2" sets only the
			// order number.
			if (retObj != null) {
				textViewOrderNo.setText(retObj.getOrderNo());
				if ("1".equals(retObj.getOrderType())) {
					textViewType.setText("申购");
					// Type "1" fills every view from getSaleOrder(); the type "2" branch does the
					// same with getReturnOrder().
					textViewProdName.setText(retObj.getSaleOrder()
							.getProdName());
					textViewAmount
							.setText(retObj.getSaleOrder().getOrderAmt());
					String data = retObj.getSaleOrder().getOrderDate();
					textViewData.setText(Utils.changeDate1(data));
					String bankCard = null;
					if (retObj.getSaleOrder().getBankCardNo() != null
							&& retObj.getSaleOrder().getBankCardNo().length() > 0) {
						// This keeps the last four characters: a 16-character card number gives
						// substring(12, 16), so the number must be at least four characters long
						// here.
						bankCard = retObj.getSaleOrder().getBankCardNo()
								.substring(
										retObj.getSaleOrder().getBankCardNo()
												.length() - 4,
										retObj.getSaleOrder().getBankCardNo()
												.length());
					}
					// A null or empty card number leaves the card line blank, rather than showing
					// the bank name alone.
					if (bankCard == null) {
						textViewCard.setText("");
					} else {
						textViewCard.setText(retObj.getSaleOrder()
								.getBankName() + "(尾号" + bankCard + ")");
					}
					if (retObj.getSaleOrder().getOrderStatus() != null) {
						if (retObj.getSaleOrder().getOrderStatus()
								.equals(ORDER_STATUS_LOGIN)) {
							textViewStatus.setText(ORDER_STATUS_LOGIN_CONTENT);
							textViewStatus
									.setTextColor(getResources()
											.getColor(
													R.color.jyq_transaction_not_pay));
						} else if (retObj.getSaleOrder().getOrderStatus()
								.equals(ORDER_STATUS_GOTO_PAY)) {
							textViewStatus
									.setText(ORDER_STATUS_GOTO_PAY_CONTENT);
							textViewStatus
									.setTextColor(getResources()
											.getColor(
													R.color.jyq_transaction_not_pay));
						} else if (retObj.getSaleOrder().getOrderStatus()
								.equals(ORDER_STATUS_PAY)
								|| retObj.getSaleOrder().getOrderStatus()
										.equals(ORDER_STATUS_REPURCHASE)
								|| retObj.getSaleOrder().getOrderStatus()
										.equals(ORDER_STATUS_GOTO_GET)) {
							// For a sale order, the codes S, R and P all show as a successful
							// purchase in the paid color.
							textViewStatus.setText(ORDER_STATUS_PAY_CONTENT);
							textViewStatus
									.setTextColor(getResources().getColor(
											R.color.jyq_transaction_pay));
						} else if (retObj.getSaleOrder().getOrderStatus()
								.equals(ORDER_STATUS_DEL)) {
							textViewStatus.setText(ORDER_STATUS_DEL_CONTENT);
							textViewStatus
									.setTextColor(getResources()
											.getColor(
													R.color.jyq_transaction_del));
						} else if (retObj.getSaleOrder().getOrderStatus()
								.equals(ORDER_STATUS_WAIT_REDEEM)) {
							// Q is matched only for sale orders; the return-order branch below has
							// no case for it.
							textViewStatus.setText(ORDER_STATUS_WAIT_REDEEM_CONTENT);
							textViewStatus.setTextColor(getResources().getColor(R.color.jyq_transaction_wait_redeem));
						}
					}
				} else if ("2".equals(retObj.getOrderType())) {
					textViewType.setText("提现");
					textViewProdName.setText(retObj.getReturnOrder()
							.getProdName());
					textViewAmount.setText(retObj.getReturnOrder()
							.getOrderAmt());
					String data = retObj.getReturnOrder().getOrderDate();
					textViewData.setText(Utils.changeDate1(data));
					String bankCard = null;
					if (retObj.getReturnOrder().getBankCardNo() != null
							&& retObj.getReturnOrder().getBankCardNo().length() > 0) {
						bankCard = retObj.getReturnOrder().getBankCardNo()
								.substring(
										retObj.getReturnOrder().getBankCardNo()
												.length() - 4,
										retObj.getReturnOrder().getBankCardNo()
												.length());
					}
					if (bankCard == null) {
						textViewCard.setText("");
					} else {
						textViewCard.setText(retObj.getReturnOrder().getBankName()
								+ "(尾号" + bankCard + ")");
					}
					if (retObj.getReturnOrder().getOrderStatus() != null) {
						if (retObj.getReturnOrder().getOrderStatus()
								.equals(ORDER_STATUS_GOTO_GET)) {
							// For a return order, P reads as a withdrawal in progress, while for a
							// sale order the same code counted as bought; U and D have no case
							// here.
							textViewStatus.setText(ORDER_STATUS_LOGIN_CONTENT1);
							textViewStatus
									.setTextColor(getResources()
											.getColor(
													R.color.jyq_transaction_not_pay));
						} else if (retObj.getReturnOrder().getOrderStatus()
								.equals(ORDER_STATUS_REPURCHASE)) {
							// A successful withdrawal uses the jyq_transaction_del color, the same
							// color as the failure case below.
							textViewStatus
									.setText(ORDER_STATUS_REPURCHASE_CONTENT1);
							textViewStatus
									.setTextColor(getResources()
											.getColor(
													R.color.jyq_transaction_del));
						} else if (retObj.getReturnOrder().getOrderStatus()
								.equals(ORDER_STATUS_DEL)) {
							textViewStatus.setText(ORDER_STATUS_DEL_CONTENT1);
							textViewStatus
									.setTextColor(getResources()
											.getColor(
													R.color.jyq_transaction_del));
						}
					}
				}
			}
		}
	}
	
	@Override
	public void findViews() {
		this.textViewType = (TextView) findViewById(R.id.textViewType);
		this.textViewProdName = (TextView) findViewById(R.id.textViewProdName);
		this.textViewAmount = (TextView) findViewById(R.id.textViewAmount);
		this.textViewData = (TextView) findViewById(R.id.textViewData);
		this.textViewCard = (TextView) findViewById(R.id.textViewCard);
		this.textViewStatus = (TextView) findViewById(R.id.textViewStatus);
		this.textViewOrderNo = (TextView) findViewById(R.id.textViewOrderNo);
	}
	
	@Override
	public void addAction() {
		addBackAction();
	}
	
	public void reqOrderDetail() {
		// Passes the previous handle (null on the first call) so that a reload from the error
		// dialog leaves only one detail request open.
		cancelProcess(processReqOrderDetail);
		showFullProgressDialog(false, 0);
		OrderDetailReqData reqData = new OrderDetailReqData();
		reqData.setOrderNo(orderNo);
		reqData.setOrderType(orderType);
		BaseReq request = new BaseReq(Global.Key_orderDetail, reqData);
		processReqOrderDetail = ProcessManager.getInstance().addProcess(this,
				request, this);
	}
}
