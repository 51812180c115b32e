/*
 * Shows earnings as an expandable list: each group is one income date with its total, and its
 * children are the per-product earnings for that date. Groups come from setProdIncomeItems.
 * Children are attached afterwards with put, which files a product list under the date of a given
 * group in a map; a group with no list filed has no children. Both group and child views are
 * inflated anew on every call, and recycled views are not reused.
 */
package com.vallalor.sdplan.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.vallalor.common.Utils;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.vo.IncomeItem;
import com.vallalor.sdplan.bean.vo.Prod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EveryProfitAdapter extends BaseExpandableListAdapter {
	private ArrayList<IncomeItem> prodIncomeItems;

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Keyed by income date text, not by position, so groups with the same date share one child
	 * list, and entries stay after the group list is replaced.
	 */
	private Map<String, ArrayList<Prod>> incomePerDayList;

	public EveryProfitAdapter(Context context) {
		super();
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		incomePerDayList = new HashMap<String, ArrayList<Prod>>();
	}

	@Override
	public int getGroupCount() {
		return prodIncomeItems != null ? prodIncomeItems.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		int size = 0;
		if (prodIncomeItems != null) {
			// Looks the list up by this group's date; a date with nothing filed yields 0 children
			// rather than an error.
			String key = prodIncomeItems.get(groupPosition).getIncomeDate();
			ArrayList<Prod> list = incomePerDayList.get(key);
			size = list != null ? list.size() : 0;
		}
		return size;
	}

	@Override
	public IncomeItem getGroup(int groupPosition) {
		return prodIncomeItems.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Uses the same date key as getChildrenCount, so child positions index into the list that
		// count was taken from.
		String key = prodIncomeItems.get(groupPosition).getIncomeDate();
		ArrayList<Prod> list = incomePerDayList.get(key);
		return list.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View groupLayout = layoutInflater.inflate(R.layout.sd_item_every_date,
				null);
		TextView textViewTime = (TextView) groupLayout
				.findViewById(R.id.textViewTime);
		TextView textViewAllMoney = (TextView) groupLayout
				.findViewById(R.id.textViewAllMoney);
		View imageViewStatus = groupLayout.findViewById(R.id.viewStatus);

		IncomeItem item = getGroup(groupPosition);
		textViewTime.setText(Utils.changeDate4(item.getIncomeDate()));
		// A missing amount is shown as "暂无收益" instead of a number; otherwise the amount is
		// followed by "元".
		if (item.getIncomeAmt() == null) {
			textViewAllMoney.setText("暂无收益");
		} else {
			textViewAllMoney.setText(item.getIncomeAmt() + "元");
		}

		 // The status indicator is set from the expanded state each time the group is drawn: the
		 // close icon when expanded, the open icon when collapsed.
		 if (isExpanded) {
			 Drawable drawable =
			 context.getResources().getDrawable(R.drawable.sd_icon_every_close);
			 imageViewStatus.setBackgroundDrawable(drawable);
		 } else {
			 Drawable drawable =
			 context.getResources().getDrawable(R.drawable.sd_icon_every_open);
			 imageViewStatus.setBackgroundDrawable(drawable);
		 }

		return groupLayout;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View itemLayout = layoutInflater.inflate(R.layout.jyq_item_every_item,
				null);
		TextView textViewProdOwner = (TextView) itemLayout
				.findViewById(R.id.textViewProdOwner);
		TextView textViewIncomeAmt = (TextView) itemLayout
				.findViewById(R.id.textViewIncomeAmt);

		Prod item = (Prod) getChild(groupPosition, childPosition);
		textViewProdOwner.setText(item.getProdName());
		if (item.getIncomeAmt() == null) {
			textViewIncomeAmt.setText("暂无收益");
		} else {
			textViewIncomeAmt.setText(item.getIncomeAmt() + "元");
		}

		return itemLayout;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	public ArrayList<IncomeItem> getProdIncomeItems() {
		return prodIncomeItems;
	}

	public void setProdIncomeItems(ArrayList<IncomeItem> prodIncomeItems) {
		this.prodIncomeItems = prodIncomeItems;
	}

	/**
	 * Must follow setProdIncomeItems, since the date key is read from the current group list; with
	 * no group list the call does nothing. Putting again for the same date replaces the earlier
	 * list.
	 */
	public void put(int groupPosition, ArrayList<Prod> value) {

		if (prodIncomeItems != null) {
			String key = prodIncomeItems.get(groupPosition).getIncomeDate();
			incomePerDayList.put(key, value);
		}
	}
}
