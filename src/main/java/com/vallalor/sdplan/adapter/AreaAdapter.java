/*
 * Lists area names and reports which area was tapped to its host screen. Items accumulate through
 * addAll or are replaced wholesale through setAreaItems. Each row's holder keeps the item last
 * bound to it, so a click reads the current item from the clicked view's tag. The click is posted
 * with the CLICK_ITEM code to the fragment when one was given, otherwise to the context as an
 * activity.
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
import com.vallalor.sdplan.bean.vo.AreaItem;
import com.vallalor.sdplan.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Each class load takes the next value from the shared counter and advances it, so this click
	 * code differs from the others drawn the same way.
	 */
	public static final int CLICK_ITEM = CommonConstants.FIRST_VAL++;


	private ArrayList<AreaItem> areaItems;
	private LayoutInflater inflater;
	private Fragment fragment;
	private Context context;

	public AreaAdapter(Context context, Fragment fragment) {
		super();
		this.context = context;
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(this.context);
	}

	/**
	 * A null list is ignored; the backing list is created on first use, and entries are appended,
	 * so duplicates are kept.
	 */
	public void addAll(List<AreaItem> list) {
		if (list != null) {
			if (areaItems == null) {
				areaItems = new ArrayList<AreaItem>();
			}
			areaItems.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return areaItems == null ? 0 : areaItems.size();
	}

	@Override
	public Object getItem(int position) {
		return areaItems.get(position);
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
			convertView = inflater.inflate(R.layout.jyq_item_area, null);
			holder.textViewAreaName = (TextView) convertView.findViewById(R.id.textViewAreaName);

				convertView.setTag(holder);
			convertView.setOnClickListener(this);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 获取数据
		AreaItem item = areaItems.get(position);
		holder.item = item;
		holder.textViewAreaName.setText(item.getAreaName());

		return convertView;
	}

	@Override
	public void onClick(View v) {
		ViewHolder holder = (ViewHolder) v.getTag();
		AreaItem item = holder.item;

		if(fragment!=null){
			BaseFragment baseFragment=(BaseFragment) fragment;
			baseFragment.runCallFunctionInHandler(CLICK_ITEM,item);
		}else if(context!=null){
			BaseActivity baseActivity=(BaseActivity)context;
			baseActivity.runCallFunctionInHandler(CLICK_ITEM,item);
		}
	}

	public ArrayList<AreaItem> getAreaItems() {
		return areaItems;
	}

	public void setAreaItems(ArrayList<AreaItem> areaItems) {
		this.areaItems = areaItems;
	}

	class ViewHolder {
		TextView textViewAreaName;
		AreaItem item;

	}


}
