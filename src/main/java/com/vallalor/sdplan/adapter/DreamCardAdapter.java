/*
 * Feeds a RecyclerView a fixed list of ten placeholder cards, each inflated from one card layout
 * and labelled with its 1-based position.
 */
package com.vallalor.sdplan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalor.sdplan.R;

/**
 * 测试页的梦想卡片列表：固定数量的普通卡片。
 */
public class DreamCardAdapter extends RecyclerView.Adapter<DreamCardAdapter.ViewHolder> {

	private static final int CARD_COUNT = 10;

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView textViewDreamCard;

		ViewHolder(View itemView) {
			super(itemView);
			textViewDreamCard = (TextView) itemView.findViewById(R.id.textViewDreamCard);
		}
	}

	private LayoutInflater mInflater;

	public DreamCardAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the item itself; parent still
		// supplies the layout params.
		return new ViewHolder(mInflater.inflate(R.layout.sd_item_dream_card, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// position is 0-based, so the first card shows 1 and the last shows 10.
		holder.textViewDreamCard.setText("梦想卡片 " + (position + 1));
	}

	@Override
	public int getItemCount() {
		return CARD_COUNT;
	}
}
