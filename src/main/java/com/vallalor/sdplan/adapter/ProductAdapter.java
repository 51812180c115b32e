/*
 * Lists market products as coloured cards and appends one extra non-clickable detail image row
 * after the last product. `getCount`, `getItemViewType` and `getItem` agree on this layout:
 * positions 0 to size−1 are products and position size is the detail row. A list with no products
 * shows no rows at all. Tapping a product card forwards the `ProdInfo` through `callFragment`.
 * That goes to the fragment when one was given, otherwise to the `BaseActivity` context.
 */
package com.vallalor.sdplan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.BaseActivity;
import com.vallalor.sdplan.bean.vo.ProdInfo;
import com.vallalor.sdplan.fragment.BaseFragment;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter implements View.OnClickListener {

    public static final int CLICK_PRODUCT = CommonConstants.FIRST_VAL++; // 查看详情

    /**
     * `item` and `viewType` are stored per bind so `onClick` can tell which product the tapped
     * card currently holds.
     */
    class ViewHolder {
        TextView textViewLimitDays;
        TextView textViewProdYearIncome;
        TextView textViewSaledCount;
        CardView cardView;
        Object item;
        Integer viewType;
    }

    private Context context;
    private Fragment fragment;
    private LayoutInflater inflater;

    private ArrayList<ProdInfo> products;

    private static final int ITEM_PRODUCT = 1;
    private static final int ITEM_DETAIL = 2;

    /**
     * fragment 为 null 时，点击回调交给 context 所在的 Activity
     */
    public ProductAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes `products` is non-null; `getCount` already creates it through `getProducts`, so
        // in the usual call order this holds.
        if (position < products.size()) {
            return ITEM_PRODUCT;
        }
        return ITEM_DETAIL;
    }

    @Override
    public int getCount() {
        // The +1 adds the trailing detail row, so three products give four rows and zero products
        // give zero.
        return getProducts().isEmpty() ? 0 : getProducts().size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The detail position falls outside every case and yields null.
        Object object = null;
        int type = getItemViewType(position);
        switch (type) {
            case ITEM_PRODUCT:
                object = products.get(position);
                break;
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Detail rows are inflated below without a tag. When one is recycled, its null tag forces
        // a fresh product layout here instead of a failed cast.
        if (convertView == null
                || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sd_item_market_product, null);
            holder.cardView = (CardView) convertView.findViewById(R.id.card_view);
            holder.textViewLimitDays = (TextView) convertView.findViewById(R.id.tvLimitDays);
            holder.textViewProdYearIncome = (TextView) convertView.findViewById(R.id.tvProdYearIncome);
            holder.textViewSaledCount = (TextView) convertView.findViewById(R.id.tvSaledCount);
            convertView.setTag(holder);
            convertView.setOnClickListener(this);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int type = getItemViewType(position);
        switch (type) {
            case ITEM_PRODUCT:
                holder.item = getItem(position);
                ProdInfo prodInfo = (ProdInfo) holder.item;
                holder.viewType = ITEM_PRODUCT;
                holder.textViewLimitDays.setText(getLimitInfo(prodInfo));
                holder.textViewProdYearIncome.setText(prodInfo.getProdYearIncome());
                // An empty sold count is shown as "0".
                holder.textViewSaledCount.setText(TextUtils.isEmpty(prodInfo.getSaledCount()) ? "0" : prodInfo.getSaledCount());
                // Cards default to `#f2ad3c` when no colour is given; a malformed colour string
                // makes `Color.parseColor` throw `IllegalArgumentException`.
                holder.cardView.setCardBackgroundColor(Color.parseColor(TextUtils.isEmpty(prodInfo.getPrdBakCol()) ? "#f2ad3c" : prodInfo.getPrdBakCol()));
                break;
            case ITEM_DETAIL:
                // This replaces the view prepared above with a new detail layout, which has no tag
                // or click listener, so the row is never clickable.
                convertView = inflater.inflate(R.layout.sd_item_market_product_detail, null);
                ImageView imageViewDetail = (ImageView) convertView.findViewById(R.id.imageViewDetail);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewDetail.getLayoutParams();
                // The value is the screen width from `BaseActivity` minus two medium card margins.
                // For a 1080 px screen and a 32 px margin that is 1016, and the height on the next
                // line becomes 1991. The context must be a `BaseActivity`.
                layoutParams.weight = ((BaseActivity) context).getWidthPixels() - context.getResources().getDimensionPixelOffset(R.dimen.cardview_margin_medium) * 2;
                layoutParams.height = (int) (layoutParams.weight * 1.96f);
                imageViewDetail.setLayoutParams(layoutParams);
                break;
        }

        return convertView;
    }

    /**
     * Maps `limitType` "0" to 无限, and "1", "2" and "3" to day, week and month counts appended to
     * `limitDays`. Any other type, or a null product, returns null, which `setText` shows as
     * empty.
     */
    private String getLimitInfo(ProdInfo prodInfo) {
        String limit = null;
        if (prodInfo != null) {
            if ("0".equals(prodInfo.getLimitType()))
                limit = "无限";
            else if ("1".equals(prodInfo.getLimitType()))
                limit = prodInfo.getLimitDays() + "天";
            else if ("2".equals(prodInfo.getLimitType()))
                limit = prodInfo.getLimitDays() + "周";
            else if ("3".equals(prodInfo.getLimitType()))
                limit = prodInfo.getLimitDays() + "月";
        }
        return limit;
    }

    public ArrayList<ProdInfo> getProducts() {
        // Creates the list on first use so callers and `getCount` never see null.
        if (products == null)
            products = new ArrayList<ProdInfo>();
        return products;
    }

    public void setProducts(ArrayList<ProdInfo> products) {
        this.products = products;
    }

    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // `viewType` is an `Integer` compared with an int, so it is unboxed; only product cards
        // ever have this listener and a set `viewType`.
        if (holder.viewType == ITEM_PRODUCT) {
            callFragment(CLICK_PRODUCT, holder.item);
        }
    }

    /**
     * A non-null fragment takes priority and must be a `BaseFragment`; otherwise the context must
     * be a `BaseActivity`. When both are null the click is dropped.
     */
    private void callFragment(int which, Object obj) {
        if (fragment != null) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            baseFragment.runCallFunctionInHandler(which, obj);
        } else if (context != null) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.runCallFunctionInHandler(which, obj);
        }
    }

}
