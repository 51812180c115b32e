/*
 * Shows push messages with an unread marker and reports taps to the hosting fragment or activity.
 * Messages arrive through `setMsgItems` or are appended with `addAll`. `getView` binds each row
 * and stores the `MsgItem` in its tagged `ViewHolder`. `onClick` marks that item read in place
 * before passing it on, so the marker stays hidden after the row is rebound.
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
import com.vallalor.sdplan.bean.vo.MsgItem;
import com.vallalor.sdplan.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PushMsgAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Message code taken from the shared counter, distinct from other constants assigned the same
	 * way.
	 */
	public final static int CLICK_ITEM = CommonConstants.FIRST_VAL++;

	class ViewHolder {
		MsgItem item;
		View imageViewNoReed;
		TextView textViewMsgTitle;
		TextView textViewMsgContent;
		TextView textViewMsgDate;
	}

	private Context context;
	private Fragment fragment;
	private LayoutInflater inflater;
	private ArrayList<MsgItem> msgItems;

	/**
	 * fragment 为 null 时，点击回调交给 context 所在的 Activity
	 */
	public PushMsgAdapter(Context context, Fragment fragment) {
		this.context = context;
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(this.context);
	}

	
	/**
	 * Appends rather than replaces, and creates the list lazily; a null argument is ignored. It
	 * does not notify observers, so the list refreshes only after the caller calls
	 * `notifyDataSetChanged`.
	 */
	public void addAll(List<MsgItem> list){
		if (list != null) {
			if (msgItems == null)
				msgItems = new ArrayList<MsgItem>();
			msgItems.addAll(list);
		}
	}
	
	@Override
	public int getCount() {
		return msgItems == null ? 0 : msgItems.size();
	}

	@Override
	public Object getItem(int position) {
		return msgItems.get(position);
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
			convertView = inflater.inflate(R.layout.sd_item_push_msg, null);
			holder.imageViewNoReed = convertView.findViewById(R.id.imageViewNoReed);
			holder.textViewMsgTitle = (TextView) convertView.findViewById(R.id.textViewMsgTitle);
			holder.textViewMsgContent = (TextView) convertView.findViewById(R.id.textViewMsgContent);
			holder.textViewMsgDate = (TextView) convertView.findViewById(R.id.textViewMsgDate);
			convertView.setTag(holder);
			convertView.setOnClickListener(this);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MsgItem msgItem = msgItems.get(position);
		holder.item = msgItem;
		holder.textViewMsgTitle.setText(msgItem.getInfoTitle());
		holder.textViewMsgContent.setText(msgItem.getInfoContent());
		holder.textViewMsgDate.setText(Utils.changeDate3(msgItem.getInfoTime()));
		// Only status "N" shows the unread dot. `INVISIBLE` rather than `GONE` keeps the row
		// layout the same width in both states.
		if ("N".equals(msgItem.getInfoSts())) {
			holder.imageViewNoReed.setVisibility(View.VISIBLE);
		} else {
			holder.imageViewNoReed.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public ArrayList<MsgItem> getMsgItems() {
		return msgItems;
	}

	public void setMsgItems(ArrayList<MsgItem> msgItems) {
		this.msgItems = msgItems;
	}

	@Override
	public void onClick(View v) {
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		// The item is updated before dispatch, so the handler receives it already marked "Y".
		viewHolder.item.setInfoSts("Y");
		viewHolder.imageViewNoReed.setVisibility(View.INVISIBLE);
		// The fragment, when present, takes priority and must be a `BaseFragment`; otherwise the
		// context must be a `BaseActivity`.
		if (fragment != null) {
			BaseFragment baseFragment = (BaseFragment) fragment;
			baseFragment.runCallFunctionInHandler(CLICK_ITEM, viewHolder.item);
		} else if (context != null) {
			BaseActivity baseActivity = (BaseActivity) context;
			baseActivity.runCallFunctionInHandler(CLICK_ITEM, viewHolder.item);
		}
	}
}
