/*
 * Shows purchase and redemption orders as list rows and reports row taps to the hosting activity.
 * getView reuses rows through a ViewHolder and rebinds on every call. The order type picks the
 * action label and the sign on the amount, and the status code picks the status text and color.
 * Each row tap sends CLICK_ITEM with the row's Order through the context.
 */
package com.vallalor.sdplan.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.BaseActivity;
import com.vallalor.sdplan.bean.vo.Order;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordsAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * Takes the shared counter's value at class initialization, in the same way as the ids in
	 * QryUserProdsAdapter.
	 */
	public static final int CLICK_ITEM = CommonConstants.FIRST_VAL++;

	private Context context;
	private Fragment fragment;
	private LayoutInflater inflater;
	private ArrayList<Order> orderItems;
	/**
	 * Order type codes: "0" is a purchase and "1" is a redemption.
	 */
	private static final String ORDER_TYPE_PURCH = "0";
	private static final String ORDER_TYPE_REDEMP = "1";
	
	private static final String ORDER_STATUS_P = "P";
	private static final String ORDER_STATUS_P_CONTENT = "赎回成功";
	private static final String ORDER_STATUS_S = "S";
	private static final String ORDER_STATUS_S_CONTENT = "申购成功";

	
	public TransactionRecordsAdapter(Context context,Fragment fragment) {
		this.context = context;
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Appends to the list, creating it on first use and ignoring null; the caller must notify the
	 * view.
	 */
	public void addAll(List<Order> lists){
		if(lists != null){
			if(orderItems == null){
				orderItems = new ArrayList<Order>();
			}
			orderItems.addAll(lists);
		}
	}

	@Override
	public int getCount() {
		return orderItems == null ? 0 : orderItems.size();
	}

	/**
	 * Needs a list to be present; with none, getCount returns 0, so no position is valid.
	 */
	@Override
	public Order getItem(int position) {
		return orderItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sd_item_transaction_records, null);
			holder.textViewProdOwner = (TextView) convertView.findViewById(R.id.textViewProdOwner);
			holder.textViewOrderAmt = (TextView) convertView.findViewById(R.id.textViewOrderAmt);
			holder.textViewProdName = (TextView) convertView.findViewById(R.id.textViewProdName);
			holder.textViewOrderDate = (TextView) convertView.findViewById(R.id.textViewOrderDate);
			holder.textViewOrderStatus = (TextView) convertView.findViewById(R.id.textViewOrderStatus);
			convertView.setTag(holder);
			convertView.setOnClickListener(this);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order item = this.getItem(position);
		// Stored on every bind, so onClick always gets the order the row currently shows.
		holder.item = item;
		//set Prod Owner
		if(item.getOrderType().equals(ORDER_TYPE_PURCH)){
			holder.textViewProdOwner.setText("申购 - ");
			holder.textViewOrderAmt.setText("+" + item.getPayAmt());
			holder.textViewProdName.setText(item.getProdNm());
			holder.textViewOrderDate.setText(Utils.changeDate1(item.getOrderDt()));
		}else if(item.getOrderType().equals(ORDER_TYPE_REDEMP)){
			holder.textViewProdOwner.setText("赎回 - ");
			holder.textViewOrderAmt.setText("-" + item.getPayAmt());
			holder.textViewProdName.setText(item.getProdNm());
			holder.textViewOrderDate.setText(Utils.changeDate1(item.getOrderDt()));
		}
		//set Order Status
		if(ORDER_STATUS_P.equals(item.getOrderSts())){
			holder.textViewOrderStatus.setText(ORDER_STATUS_P_CONTENT);
			holder.textViewOrderStatus.setTextColor(context.getResources().getColor(R.color.jyq_transaction_not_pay));
		}else if(ORDER_STATUS_S.equals(item.getOrderSts())){
			holder.textViewOrderStatus.setText(ORDER_STATUS_S_CONTENT);
			holder.textViewOrderStatus.setTextColor(context.getResources().getColor(R.color.jyq_transaction_pay));
		}
		return convertView;
	}

	public ArrayList<Order> getOrders(){
		return orderItems;
	}
	
	/**
	 * Replaces the list with the caller's own instance and does not notify the view.
	 */
	public void setOrders(ArrayList<Order> items){
		this.orderItems = items;
	}
	
	@Override
	public void onClick(View v) {
		((BaseActivity) context).runCallFunctionInHandler(CLICK_ITEM, ((ViewHolder) v.getTag()).item);
	}

	/**
	 * Caches one row's views and the order bound to it, for use by onClick.
	 */
	class ViewHolder {
		TextView textViewProdOwner;
		TextView textViewOrderAmt;
		TextView textViewProdName;
		TextView textViewOrderDate;
		TextView textViewOrderStatus;
		Order item;
	}

}
