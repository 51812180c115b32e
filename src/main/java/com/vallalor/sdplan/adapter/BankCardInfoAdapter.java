/*
 * Shows bank cards as rows with the bank name and the card number prefixed by "卡号 ", and forwards
 * the tapped card to its host. The card list is held by reference from setBankCardInfoItems; with
 * no list the adapter is empty. Each row's holder is updated with the card bound to it on every
 * getView call, so the click handler, which reads the holder from the row's tag, gets the card
 * currently shown.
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
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.BaseActivity;
import com.vallalor.sdplan.bean.vo.BankCardInfo;
import com.vallalor.sdplan.fragment.BaseFragment;

import java.util.ArrayList;

public class BankCardInfoAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Drawn from the shared counter at class load, so this click code differs from the others
	 * taken from it.
	 */
	public static final int CLICK_ITEM = CommonConstants.FIRST_VAL++;


	private ArrayList<BankCardInfo> bankCardInfoItems;
	private LayoutInflater inflater;
	private Fragment fragment;
	private Context context;

	public BankCardInfoAdapter(Context context, Fragment fragment) {
		super();
		this.context = context;
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return bankCardInfoItems == null ? 0 : bankCardInfoItems.size();
	}

	@Override
	public Object getItem(int position) {
		return bankCardInfoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sd_item_cardinfos, null);
			holder.textViewBankName = (TextView) convertView.findViewById(R.id.textViewBankName);
			holder.textViewBankCardNo = (TextView) convertView.findViewById(R.id.textViewBankCardNo);

			convertView.setTag(holder);
			// This adapter is attached as the listener once per inflated row, and the listener
			// stays on the row when it is recycled.
			convertView.setOnClickListener(this);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 获取数据
		BankCardInfo item = bankCardInfoItems.get(position);
		holder.item = item;
		holder.textViewBankName.setText(item.getBankName());
		holder.textViewBankCardNo.setText("卡号 "+item.getBankCardNo());

		return convertView;
	}

	@Override
	public void onClick(View v) {
		ViewHolder holder = (ViewHolder) v.getTag();
		BankCardInfo item = holder.item;

		// A fragment, when given, takes precedence; otherwise the context must be a BaseActivity
		// or the cast throws.
		if(fragment!=null){
			BaseFragment baseFragment=(BaseFragment) fragment;
			baseFragment.runCallFunctionInHandler(CLICK_ITEM,item);
		}else if(context!=null){
			BaseActivity baseActivity=(BaseActivity)context;
			baseActivity.runCallFunctionInHandler(CLICK_ITEM,item);
		}
	}

	public ArrayList<BankCardInfo> getBankCardInfoItems() {
		return bankCardInfoItems;
	}

	public void setBankCardInfoItems(ArrayList<BankCardInfo> bankCardInfoItems) {
		this.bankCardInfoItems = bankCardInfoItems;
	}

	class ViewHolder {
		TextView textViewBankName;
		TextView textViewBankCardNo;

		BankCardInfo item;

	}


}
