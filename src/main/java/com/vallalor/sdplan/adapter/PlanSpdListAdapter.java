/*
 * Shows speed-up cards and lets the hosting `BaseActivity` handle activation of cards whose status
 * is "S". The list comes from `setSpeeds`. `getView` normalises each card's status to upper case,
 * writing it back into the `Speed`, and picks text and backgrounds from it. `onClick` finds the
 * card through the `ViewHolder` tagged on the button. It relies on that normalised status, so a
 * card is clickable only after it has been bound once.
 */
package com.vallalor.sdplan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.BaseActivity;
import com.vallalor.sdplan.bean.vo.Speed;

import java.util.List;

public class PlanSpdListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Post-incrementing the shared counter gives this message code a value distinct from other
	 * constants initialised the same way.
	 */
	public static final int CLICK_ITEM = CommonConstants.FIRST_VAL++;

	private class ViewHolder {
		TextView textViewSpdItemTitle;
		TextView textViewSpdItemNum;
		TextView textViewSpdItemEndDate;
		TextView textViewGetMoney;
		View card_view;
		Speed mSpeed;
	}

	private Context mContext;

	private List<Speed> mSpeeds;

	public PlanSpdListAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mSpeeds == null ? 0 : mSpeeds.size();
	}

	@Override
	public Speed getItem(int position) {
		// Returns null instead of throwing when no list has been set.
		return mSpeeds == null ? null : mSpeeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.sd_item_planspd_list, null);
			viewHolder.card_view = convertView.findViewById(R.id.card_view);
			viewHolder.textViewSpdItemTitle = (TextView) convertView.findViewById(R.id.textViewSpdItemTitle);
			viewHolder.textViewSpdItemNum = (TextView) convertView.findViewById(R.id.textViewSpdItemNum);
			viewHolder.textViewSpdItemEndDate = (TextView) convertView.findViewById(R.id.textViewSpdItemEndDate);
			viewHolder.textViewGetMoney = (TextView) convertView.findViewById(R.id.textViewGetMoney);
			// Only the action button listens for clicks, and it carries the same holder as the
			// row, so `onClick` can reach the bound `Speed`.
			viewHolder.textViewGetMoney.setOnClickListener(this);
			viewHolder.textViewGetMoney.setTag(viewHolder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Speed speed = getItem(position);
		// Rebinding is skipped when the recycled row already shows this exact `Speed` instance (an
		// identity comparison). Replacing fields inside the same object therefore does not refresh
		// the row.
		if (speed != viewHolder.mSpeed && speed != null) {
			viewHolder.mSpeed = speed;
			viewHolder.textViewSpdItemTitle.setText(speed.getSpdCrdNm());
			viewHolder.textViewSpdItemNum.setText(  "数量 " +  speed.getSucCnt() + "/" + speed.getMisCnt());
			viewHolder.textViewSpdItemEndDate.setText("有效期 " + speed.getSpdLmt()+"天");
			// A null status becomes "NULL" through `String.valueOf`, which falls through to the
			// last branch below.
			speed.setSpdSts(String.valueOf(speed.getSpdSts()).toUpperCase());
			// "S" shows the 激活 button on the first card background, and "E" shows 已过期. Any other
			// status shows 加速中. The last two both clear the button background and use the second
			// card background.
			if ("S".equals(speed.getSpdSts())) {
				viewHolder.textViewGetMoney.setText("激活");
				viewHolder.textViewGetMoney.setBackgroundResource(R.drawable.sd_market_circle);
				viewHolder.card_view.setBackgroundResource(R.drawable.quan_1);
			} else if ("E".equals(speed.getSpdSts())) {
				viewHolder.textViewGetMoney.setText("已过期");
				viewHolder.textViewGetMoney.setBackgroundDrawable(null);
				viewHolder.card_view.setBackgroundResource(R.drawable.quan_2);
			} else {
				viewHolder.textViewGetMoney.setText("加速中");
				viewHolder.textViewGetMoney.setBackgroundDrawable(null);
				viewHolder.card_view.setBackgroundResource(R.drawable.quan_2);
			}
		}
		return convertView;
	}

	public List<Speed> getSpeeds() {
		return mSpeeds;
	}

	public void setSpeeds(List<Speed> mSpeeds) {
		this.mSpeeds = mSpeeds;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof ViewHolder) {
			Speed mSpeed = ((ViewHolder) v.getTag()).mSpeed;
			// Only status "S" dispatches, matching the state in which the button reads 激活; the
			// context must be a `BaseActivity` or the cast throws.
			if (mSpeed != null && mContext != null && "S".equals(mSpeed.getSpdSts())) {
				BaseActivity activity = (BaseActivity) mContext;
				activity.runCallFunctionInHandler(CLICK_ITEM, mSpeed);
			}
		}

	}
}
