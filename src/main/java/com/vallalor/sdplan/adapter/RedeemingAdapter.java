/*
 * Feeds a list of UsrCashInfo records to a list view, one row per record showing product name,
 * principal and order number. The owner sets the list with setDataList and then notifies the
 * adapter itself. getCount and getItem read that list, and getView inflates sd_item_redeeming once
 * per row view, then reuses the looked-up text views through a ViewHolder kept in the view's tag.
 */
package com.vallalor.sdplan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.vo.UsrCashInfo;

import java.util.List;

/**
 * 提现列表：每行显示产品名称、本金和订单号。
 */
public class RedeemingAdapter extends BaseAdapter {

	/**
	 * Caches the three text views of one row so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		TextView textViewProdNm;
		TextView textViewCashAmt;
		TextView textViewOrderNo;
	}

	private Context mContext;

	/**
	 * Held by reference, not copied; null counts as an empty list in getCount and getItem.
	 */
	private List<UsrCashInfo> mDataList;

	public RedeemingAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must notify for the
	 * list to redraw.
	 */
	public void setDataList(List<UsrCashInfo> dataList) {
		this.mDataList = dataList;
	}

	public List<UsrCashInfo> getDataList() {
		return mDataList;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public UsrCashInfo getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow rows only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.sd_item_redeeming, null);
			viewHolder.textViewProdNm = (TextView) convertView.findViewById(R.id.textViewProdNm);
			viewHolder.textViewCashAmt = (TextView) convertView.findViewById(R.id.textViewCashAmt);
			viewHolder.textViewOrderNo = (TextView) convertView.findViewById(R.id.textViewOrderNo);
			// The holder rides in the view's tag, and the else branch relies on every reused view
			// having been built here.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UsrCashInfo info = getItem(position);
		viewHolder.textViewProdNm.setText(info.getProdNm());
		// The amount is shown as received, e.g. a cashAmt of 100.00 reads 本金 100.00元.
		viewHolder.textViewCashAmt.setText("本金 " + info.getCashAmt() + "元");
		viewHolder.textViewOrderNo.setText("订单号 " + info.getOrderNo());
		return convertView;
	}
}
