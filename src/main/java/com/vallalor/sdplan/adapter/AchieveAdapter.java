/*
 * Binds a list of achievement records to a grid, each cell showing the achievement rule as text
 * and its image loaded from a URL. The list is supplied through setAchiInfos and held by
 * reference; until it is set the grid reports zero items. Cells are recycled through a holder kept
 * in each view's tag, and every cell is made non-clickable.
 */
package com.vallalor.sdplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vallalor.common.view.FontTextView;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.vo.achiInfo;
import com.vallalor.sdplan.utils.BitmapHelp;
import com.vallalor.sdplan.view.CacheImageView;

import java.util.ArrayList;

public class AchieveAdapter extends BaseAdapter {

    // 成就数据
    protected ArrayList<achiInfo> achiInfos;

    protected LayoutInflater inflater;

    protected Context context;

    public AchieveAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return achiInfos == null ? 0 : achiInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return achiInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the achievement id parsed as a decimal long, so that id must be numeric
        // text or parsing throws.
        return Long.parseLong(achiInfos.get(position).getAchiId());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AchieveHolder holder = null;
        // A fresh view is inflated only when no recycled one is offered; its holder caches both
        // child lookups so a reused cell skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sd_achieve_gridview_item, null);
            holder = new AchieveHolder();
            holder.textViewAchieveInfo
                    = (FontTextView) convertView
                    .findViewById(R.id.textViewAchieveInfo);
            holder.imageViewAchieves =(CacheImageView)convertView.findViewById(R.id.imageViewAchieves);
            convertView.setTag(holder);
        } else {
            holder = (AchieveHolder) convertView.getTag();
        }

        achiInfo info = achiInfos.get(position);
        holder.textViewAchieveInfo.setText(info.getAchiRule());
        BitmapHelp.getBitmapUtils(context).display(holder.imageViewAchieves,info.getAchiImgUrl());
        // 改变成无点击事件
        convertView.setClickable(false);
        return convertView;
    }

    public ArrayList<achiInfo> getAchiInfos() {
        return achiInfos;
    }

    public void setAchiInfos(ArrayList<achiInfo> achiInfos) {
        this.achiInfos = achiInfos;
    }

    class AchieveHolder {
        FontTextView textViewAchieveInfo;
        CacheImageView imageViewAchieves;
    }
}
