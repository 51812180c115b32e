/*
 * Binds a user's product holdings to list rows and passes row taps back to the hosting screen.
 * getView reuses rows through a ViewHolder and calls setViewData only when the holder holds a
 * different item object. setViewData fills in the name, amounts and dates, the rate line (with the
 * extra rate colored when one is present) and a status view whose label, enabled state and look
 * come from the order status code. A tap on a row or on its status view reaches onClick, which
 * reads the bound item from the holder tag and sends CLICK_ITEM or CLICK_ITEM_GETMONEY to the
 * fragment if one was given, otherwise to the context activity.
 */
package com.vallalor.sdplan.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.BaseActivity;
import com.vallalor.sdplan.bean.vo.usrProdInfo;
import com.vallalor.sdplan.fragment.BaseFragment;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class QryUserProdsAdapter extends BaseAdapter implements View.OnClickListener{
	
	/**
	 * Each constant takes the shared counter's current value and advances it during class
	 * initialization, so the two ids differ by one and don't clash with other ids drawn from the
	 * same counter.
	 */
	public static final int CLICK_ITEM = CommonConstants.FIRST_VAL++;
	public static final int CLICK_ITEM_GETMONEY = CommonConstants.FIRST_VAL++;

	private Context context;
	private Fragment fragment;
	private LayoutInflater inflater;
	private ArrayList<usrProdInfo> prodLists;
	/**
	 * Single-letter status codes paired with the labels used by the first status chain in
	 * setViewData; they are compared against the item's code after it has been uppercased.
	 */
	private static final String ORDER_STATUS_U = "U";
	private static final String ORDER_STATUS_U_CONTENT = "已登记";
	private static final String ORDER_STATUS_D = "D";
	private static final String ORDER_STATUS_D_CONTENT = "待支付";
	private static final String ORDER_STATUS_C = "C";
	private static final String ORDER_STATUS_C_CONTENT = "可赎回";
	private static final String ORDER_STATUS_P = "P";
	private static final String ORDER_STATUS_P_CONTENT = "已赎回";
	private static final String ORDER_STATUS_S = "S";
	private static final String ORDER_STATUS_S_CONTENT = "已支付";
	private static final String ORDER_STATUS_R = "R";
	private static final String ORDER_STATUS_R_CONTENT = "已到账";
	private static final String ORDER_STATUS_F = "F";
	private static final String ORDER_STATUS_F_CONTENT = "作废";

	
	public QryUserProdsAdapter(Context context,Fragment fragment) {
		this.context = context;
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Creates the backing list on first use and appends to it; a null argument is ignored. Nothing
	 * here calls notifyDataSetChanged, so the caller must do that to refresh the view.
	 */
	public void addAll(List<usrProdInfo> lists){
		if(lists != null){
			if(prodLists == null){
				prodLists = new ArrayList<usrProdInfo>();
			}
			prodLists.addAll(lists);
		}
	}

	@Override
	public int getCount() {
		return prodLists == null ? 0 : prodLists.size();
	}

	@Override
	public Object getItem(int position) {
		return prodLists.get(position);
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
			convertView = inflater.inflate(R.layout.sd_item_qry_user_prods, null);
			holder.textViewProdName = (TextView) convertView.findViewById(R.id.textViewProdName);
			holder.textViewIncomeTips = (TextView) convertView.findViewById(R.id.textViewIncomeTips);
			holder.textViewSts = (TextView) convertView.findViewById(R.id.textViewSts);
			holder.textViewTotalBuy = (TextView) convertView.findViewById(R.id.textViewTotalBuy);
			holder.textViewTotalIncome = (TextView) convertView.findViewById(R.id.textViewTotalIncome);
			holder.textViewBuyDate = (TextView) convertView.findViewById(R.id.textViewBuyDate);
			holder.textViewEndDate = (TextView) convertView.findViewById(R.id.textViewEndDate);
			convertView.setTag(holder);
			// The row and its status view share this listener, and both carry the same holder as
			// tag, so onClick finds the bound item whichever view was tapped.
			convertView.setOnClickListener(this);
			holder.textViewSts.setOnClickListener(this);
			holder.textViewSts.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		usrProdInfo item = prodLists.get(position);
		// The check compares references, so a recycled row already bound to this same object is
		// not rebound, and in-place changes to that object are not redrawn by this call.
		if (holder.item != item) {
			this.setViewData(holder, item);
		}
		return convertView;
	}
	
	private void setViewData(ViewHolder holder, usrProdInfo item){
		holder.item = item;
		holder.textViewProdName.setText(item.getProdName());
		holder.textViewTotalBuy.setText(item.getHaveProdAmt() + "元");
		holder.textViewTotalIncome.setText(item.getTotProfit() + "元");
		//添加理财页面年化额外收益率，格式为：年化收益率5.84%+2.52%额外收益率
		if(TextUtils.isEmpty(item.getOtherRat())||"0".equals(item.getOtherRat())){
			String sYearIncome =  context.getString(R.string.pay_prod_year_income);
			// Fills the resource string's placeholders with the product rate and puts the label in
			// front.
			sYearIncome = "年化收益率"+MessageFormat.format(sYearIncome, item.getProdRat());
			holder.textViewIncomeTips.setText(sYearIncome);
		}else{
			String sContent = MessageFormat.format("年化收益率{0}% +{1}%额外收益率", item.getProdRat(),item.getOtherRat());
			SpannableStringBuilder spanBuilder = new SpannableStringBuilder(sContent);
			// Colors the '+', the extra rate and its '%'. With the product rate rendered as 5.84
			// and the extra rate "2.52", the text is 年化收益率5.84% +2.52%额外收益率. The '+' is at index
			// 11, so intOffset is 12, intStart is 11 and intEnd is 12+4+1 = 17, which spans
			// "+2.52%".
			int intOffset = sContent.indexOf("+" + item.getOtherRat()) + 1;
				int intStart = intOffset-1;
				int intEnd = intOffset+item.getOtherRat().length()+1;
				spanBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.sd_buy_incomeMoney)), intStart, intEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.textViewIncomeTips.setText(spanBuilder);
		}
		holder.textViewBuyDate.setText(Utils.changeDate3(item.getBuyDate()));
		holder.textViewEndDate.setText(Utils.changeDate3(item.getEndDt()));
		// Writes the uppercased code back into the item, so lower-case codes match the constants
		// below and later readers of the list see the uppercased value.
		item.setOrdSts(item.getOrdSts().toUpperCase());
		// Recycled rows keep their previous state, so the disabled gray defaults are reset on
		// every bind. A status that neither chain below names shows 已赎回.
		holder.textViewSts.setText("已赎回");
		holder.textViewSts.setEnabled(false);
		holder.textViewSts.setBackgroundResource(R.drawable.rect_gray_prod);
		holder.textViewSts.setTextColor(context.getResources().getColor(R.color.jyq_white_bg_color));
		if(ORDER_STATUS_C.equals(item.getOrdSts())){
			holder.textViewSts.setText(ORDER_STATUS_C_CONTENT);
			holder.textViewSts.setEnabled(true);
		}else if(ORDER_STATUS_U.equals(item.getOrdSts())){
			holder.textViewSts.setText(ORDER_STATUS_U_CONTENT);
		}else if(ORDER_STATUS_D.equals(item.getOrdSts())){
			holder.textViewSts.setText(ORDER_STATUS_D_CONTENT);
		}else if(ORDER_STATUS_S.equals(item.getOrdSts())){
			holder.textViewSts.setText(ORDER_STATUS_S_CONTENT);
		}else if(ORDER_STATUS_P.equals(item.getOrdSts())){
			holder.textViewSts.setText(ORDER_STATUS_P_CONTENT);
		}else if(ORDER_STATUS_R.equals(item.getOrdSts())){
			holder.textViewSts.setText(ORDER_STATUS_R_CONTENT);
		}else if(ORDER_STATUS_F.equals(item.getOrdSts())){
			holder.textViewSts.setText(ORDER_STATUS_F_CONTENT);
		}
		// Only "C" leaves the status view enabled, so only those rows can send
		// CLICK_ITEM_GETMONEY. Every status other than C, S or P, including unknown ones, falls
		// into the last branch and gets the other background and text color; it keeps the label
		// set above.
		if(ORDER_STATUS_C.equals(item.getOrdSts())){
			holder.textViewSts.setText("提现");
			holder.textViewSts.setEnabled(true);
		}else if(ORDER_STATUS_S.equals(item.getOrdSts())){
			holder.textViewSts.setText("持有中");
		}else if(ORDER_STATUS_P.equals(item.getOrdSts())){
			holder.textViewSts.setText("赎回中");
		}else{
			holder.textViewSts.setBackgroundResource(R.drawable.rect_gray);
			holder.textViewSts.setTextColor(context.getResources().getColor(R.color.sd_buy_text));
		}
	}
	
	
	/**
	 * Stores the caller's list instance itself, so the caller's later changes show up here; the
	 * view is not notified.
	 */
	public void setProdLists(ArrayList<usrProdInfo> lists){
		prodLists = lists;
	}
	
	public ArrayList<usrProdInfo> getProdLists(){
		return prodLists;
	}
	
	
	
	@Override
	public void onClick(View v) {
		// The holder's item is whichever item the row was last bound to in setViewData.
		ViewHolder holder = (ViewHolder) v.getTag();
		usrProdInfo item = holder.item;
		if(R.id.textViewSts == v.getId()){//提现
			onClickCallFunction(CLICK_ITEM_GETMONEY, item);
		}else{
			onClickCallFunction(CLICK_ITEM, item);
		}
	}
	/**
	 * 调用按钮触发的callFunction
	 * @param funId
	 * @param item
	 */
	private void onClickCallFunction(int funId, usrProdInfo item){
		// A given fragment takes precedence and must be a BaseFragment. Without one, the context
		// must be a BaseActivity, or the cast throws ClassCastException.
		if(fragment != null){
			BaseFragment baseFragment = (BaseFragment)fragment;
			baseFragment.runCallFunctionInHandler(funId, item);
		}else{
			if(context != null){
				BaseActivity baseActivity = (BaseActivity)context;
				baseActivity.runCallFunctionInHandler(funId, item);
			}
		} 
	}
	
	/**
	 * Caches one row's view lookups plus the item last bound to it, which getView uses to skip
	 * rebinding and onClick uses to find the tapped item.
	 */
	class ViewHolder {
		TextView textViewProdName;
		TextView textViewIncomeTips;
		TextView textViewSts;
		TextView textViewTotalBuy;
		TextView textViewTotalIncome;
		TextView textViewBuyDate;
		TextView textViewEndDate;
		usrProdInfo item;
	}

}
