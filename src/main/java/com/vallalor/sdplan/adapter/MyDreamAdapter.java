/*
 * Binds a list of the user's savings plans into rows of the `sd_item_mydream` layout, and opens
 * `UserDreamDetailActivity` when a row is tapped. The list is supplied through `setUsrDreamInfos`.
 * `getView` fills a recycled row's `ViewHolder` and stores the bound item in it. The shared click
 * handler reads that item back from the row's tag to build the intent extras.
 */
package com.vallalor.sdplan.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.UserDreamDetailActivity;
import com.vallalor.sdplan.bean.vo.usrDreamInfo;
import com.vallalor.sdplan.view.SpringProgressView;

import java.text.MessageFormat;
import java.util.ArrayList;

public class MyDreamAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<usrDreamInfo> usrDreamInfos;
	/**
	 * `MessageFormat` pattern whose `{0}` is replaced by the per-term amount; the result is HTML
	 * and is rendered through `Html.fromHtml` in `getView`.
	 */
	private final String dreamAmtStr = "愿望准备金<font color='#f59d00'>{0}</font>元/期";

	/**
	 * Row cache kept as the row's tag; `item` is refreshed on every bind so a recycled row always
	 * clicks through to the plan it currently shows.
	 */
	class ViewHolder {
		TextView textViewDreamName;
		SpringProgressView progressView;
		TextView textViewData;
		TextView textViewDreamAmt;
		usrDreamInfo item;
	}

	public MyDreamAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty rather than failing.
		return usrDreamInfos == null ? 0 : usrDreamInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return usrDreamInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from parsing `planId`, so a non-numeric id makes `Long.parseLong` throw
		// `NumberFormatException`.
		return Long.parseLong(usrDreamInfos.get(position).getPlanId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The listener and tag are attached only when a row is first inflated; recycled rows keep
		// both.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.sd_item_mydream, null);
			holder.progressView = (SpringProgressView) convertView.findViewById(R.id.spring_progress_view);
			holder.textViewDreamName = (TextView) convertView.findViewById(R.id.textViewPlanName);
			holder.textViewData = (TextView) convertView.findViewById(R.id.textViewPlanCnt);
			holder.textViewDreamAmt = (TextView) convertView.findViewById(R.id.textViewDreamAmt);
			convertView.setTag(holder);
			convertView.setOnClickListener(this);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		usrDreamInfo item = usrDreamInfos.get(position);
		holder.item = item;
		holder.textViewDreamName.setText(item.getPlanNm());
		// Shows progress as invested terms over total terms, for example 3/12 followed by the 期
		// suffix.
		holder.textViewData.setText(item.getInvCnt() + "/" + item.getPlanTotCnt() + "期");
		String amt = MessageFormat.format(dreamAmtStr, item.getTermAmt());
		holder.textViewDreamAmt.setText(Html.fromHtml(amt));
		// With no total amount the bar falls back to a maximum of 1000; otherwise the string is
		// parsed as a float and truncated, so "1234.56" gives 1234.
		if (TextUtils.isEmpty(item.getPlanTotAmt()))
			holder.progressView.setMaxCount(1000);
		else {
			holder.progressView.setMaxCount((int) Float.parseFloat(item.getPlanTotAmt()));
		}
		// An empty current amount shows an empty bar (0); otherwise it is truncated the same way
		// as the maximum.
		if (TextUtils.isEmpty(item.getCrtSucAmt()))
			holder.progressView.setCurrentCount(0);
		else {
			holder.progressView.setCurrentCount((int) Float.parseFloat(item.getCrtSucAmt()));
		}
		return convertView;
	}

	public ArrayList<usrDreamInfo> getUsrDreamInfos() {
		return usrDreamInfos;
	}

	public void setUsrDreamInfos(ArrayList<usrDreamInfo> usrDreamInfos) {
		this.usrDreamInfos = usrDreamInfos;
	}

	@Override
	public void onClick(View v) {
		// The tag is the `ViewHolder` set in `getView`, so this works only for views inflated by
		// this adapter.
		ViewHolder viewHolder = (ViewHolder) v.getTag();
		Intent intent = new Intent(context, UserDreamDetailActivity.class);
		intent.putExtra("planId", viewHolder.item.getPlanId());
		intent.putExtra("planOrdNo", viewHolder.item.getPlanOrdNo());
		intent.putExtra("dreamName", viewHolder.item.getPlanNm());
		context.startActivity(intent);
	}
}
