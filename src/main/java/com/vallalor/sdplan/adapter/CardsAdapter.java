/*
 * Feeds one card list built from two sources: activities come first and dreams follow, and each
 * card shows a background image sized to the screen width. Positions are mapped to a source by
 * getItemViewType and getItem, which must agree; getView uses the same mapping to bind either an
 * activity card or a dream card with a praise counter. Taps on a card go to the host screen with a
 * click code, while taps on the praise area toggle a praise flag kept in DataKeeper under "great_"
 * plus the dream id, send the change to the server and update the shown count.
 */
package com.vallalor.sdplan.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.common.ProcessManager;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.activity.BaseActivity;
import com.vallalor.sdplan.bean.req.BaseReq;
import com.vallalor.sdplan.bean.req.DreamPraiseReqData;
import com.vallalor.sdplan.bean.vo.ActInfo;
import com.vallalor.sdplan.bean.vo.DreamInfo;
import com.vallalor.sdplan.fragment.BaseFragment;
import com.vallalor.sdplan.fragment.MyDreamIndexFragment;
import com.vallalor.sdplan.utils.BitmapHelp;
import com.vallalor.sdplan.utils.DataKeeper;
import com.vallalor.sdplan.utils.Global;
import com.vallalor.sdplan.view.CacheImageView;

import java.util.ArrayList;

public class CardsAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Internal view-type values used both to choose what getItem returns and, stored in the
     * holder, to decide what a card click reports.
     */
    private static final int ITEM_DREAM = 1;
    private static final int ITEM_ACT = 2;
    /**
     * Both codes are taken in turn from the shared counter at class load, so they differ from each
     * other and from codes drawn by other adapters.
     */
    public static final int CALL_ITEM_DREAM_CLICK = CommonConstants.FIRST_VAL++;
    public static final int CALL_ITEM_ACT_CLICK = CommonConstants.FIRST_VAL++;

    private final Context context;
    private LayoutInflater inflater;
    // 梦列表
    private ArrayList<DreamInfo> dreamInfos;
    // 活动列表
    private ArrayList<ActInfo> actInfos;
    private Fragment fragment;

    /**
     * Captured once from the activity's display in the constructor; the context must be an
     * Activity or the cast throws.
     */
    private int screenWidth;

    public CardsAdapter(final Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(this.context);
        screenWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();
    }

    @Override
    public int getCount() {
        // Counts both lists, treating a missing list as empty; with 2 activities and 3 dreams this
        // gives 5.
        int size = 0;
        if (dreamInfos != null) {
            size += dreamInfos.size();
        }

        if (actInfos != null) {
            size += actInfos.size();
        }

        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the activity count are activities and the rest are dreams; with 2
        // activities, positions 0 and 1 are ITEM_ACT and 2 onward are ITEM_DREAM.
        return (actInfos != null && position < actInfos.size()) ? ITEM_ACT : ITEM_DREAM;
    }

    @Override
    public Object getItem(int position) {

        Object object = null;
        switch (getItemViewType(position)) {
            case ITEM_DREAM:
                // Dream positions are shifted down by the activity count: with 2 activities,
                // position 3 maps to dream index 1.
                object = (actInfos == null) ? dreamInfos.get(position) : dreamInfos.get(position - actInfos.size());
                break;
            case ITEM_ACT:
                object = (dreamInfos != null) ? actInfos.get(position) : actInfos.get(position);
                break;
            default:
                break;
        }

        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DreamIndexViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sd_list_item_card, null);
            holder = new DreamIndexViewHolder();
            holder.itemDreamNumText = (TextView) convertView.findViewById(R.id.list_item_card_num);
            holder.itemPraiseView = (LinearLayout) convertView.findViewById(R.id.list_item_like);

            holder.imageViewDreamBg = (CacheImageView) convertView
                    .findViewById(R.id.list_item_dream_bg);
            // Caps the background image at a 16:9 height of the screen width; for a width of 1080
            // this is 1080 * 9 / 16 = 607 after integer division.
            holder.imageViewDreamBg.setMaxHeight(screenWidth * 9 / 16);
            holder.imageViewDream = (ImageView) convertView.findViewById(R.id.list_item_make_dream);
            holder.imageViewXin = (ImageView) convertView.findViewById(R.id.imageViewXin);

            convertView.setTag(holder);
            convertView.setOnClickListener(this);

            // The praise area carries the same holder in its tag as the card itself, so onClick
            // can read the holder from either view and tell the two apart by view id.
            holder.itemPraiseView.setOnClickListener(this);
            holder.itemPraiseView.setTag(holder);
        } else {
            holder = (DreamIndexViewHolder) convertView.getTag();
        }

        switch (getItemViewType(position)) {
            case ITEM_ACT: {
                holder.imageViewDream.setVisibility(View.GONE);
                holder.itemPraiseView.setVisibility(View.GONE);
                Object item = getItem(position);
                // Rebinding is skipped when the holder already shows this exact object, which
                // avoids reloading the image when the same row is redrawn.
                if (holder.obj != item && item instanceof ActInfo) {
                    holder.obj = item;
                    BitmapHelp.getBitmapUtils(context).display(holder.imageViewDreamBg,
                            ((ActInfo) item).getActImgUrl());
                    holder.viewType = ITEM_ACT;
                }
                break;
            }
            case ITEM_DREAM: {
                Object item = getItem(position);
                if (holder.obj != item && item instanceof DreamInfo) {
                    holder.obj = item;
                    holder.imageViewDream.setVisibility(View.GONE);
                    BitmapHelp.getBitmapUtils(context).display(holder.imageViewDreamBg,
                            ((DreamInfo) item).getDrmImgUrl());
                    holder.itemPraiseView.setVisibility(View.VISIBLE);
                    holder.itemDreamNumText.setText(((DreamInfo) item).getGreatCnt());
                    holder.viewType = ITEM_DREAM;

                    // The heart icon reflects the locally stored praise flag for this dream, not
                    // any value from the dream record.
                    chageGreetImage(holder, DataKeeper.getBooleanValue(context, "great_" + ((DreamInfo) item).getDrmId()));
                }
                break;
            }
            default:
                break;
        }

        return convertView;
    }

    public void setDreamInfos(ArrayList<DreamInfo> dreamInfos) {
        this.dreamInfos = dreamInfos;
    }

    public void setActInfos(ArrayList<ActInfo> actInfos) {
        this.actInfos = actInfos;
    }

    @Override
    public void onClick(View v) {
        DreamIndexViewHolder viewHolder = (DreamIndexViewHolder) v.getTag();
        // The praise area is matched by id; any other clicked view is the card, and what it
        // reports depends on the type last bound to its holder: a dream reports its id, an
        // activity the whole ActInfo.
        if (v.getId() == R.id.list_item_like) {
            greet(viewHolder);
        } else {
            switch (viewHolder.viewType) {
                case ITEM_DREAM:
                    callFragment(CALL_ITEM_DREAM_CLICK, ((DreamInfo) viewHolder.obj).getDrmId());
                    break;
                case ITEM_ACT:
                    callFragment(CALL_ITEM_ACT_CLICK, viewHolder.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the code and parameter to the fragment when one was given, otherwise to the context,
     * which must then be a BaseActivity.
     */
    private void callFragment(int id, Object param) {
        if (fragment != null) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            baseFragment.runCallFunctionInHandler(id, param);
        } else if (context != null) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.runCallFunctionInHandler(id, param);
        }
    }

    static private class DreamIndexViewHolder {
        private CacheImageView imageViewDreamBg;
        private ImageView imageViewDream;
        /**
         * 梦或活动数据
         */
        private Object obj;
        private LinearLayout itemPraiseView;
        private ImageView imageViewXin;
        private TextView itemDreamNumText;

        private int viewType;
    }

    /**
     * Only dream cards can be praised, and the stored flag decides the direction. If the dream is
     * not yet praised, the icon switches to the praised heart, the request carries operTyp "1",
     * and the host's like animation plays when the host is a MyDreamIndexFragment. If it is
     * already praised, the icon switches back and operTyp is "0". The request is queued through
     * ProcessManager with no callback.
     */
    private void greet(DreamIndexViewHolder viewHolder) {

        if (viewHolder.obj instanceof DreamInfo) {
            boolean isAdd = false;
            String dreamId = ((DreamInfo) viewHolder.obj).getDrmId();
            String operTyp = "0";

            boolean greeted = DataKeeper.getBooleanValue(context, "great_"
                    + dreamId);
            if (greeted) {
                operTyp = "0";
                chageGreetImage(viewHolder, !greeted);
            } else {
                operTyp = "1";
                isAdd = true;
                chageGreetImage(viewHolder, !greeted);
            }
            DreamPraiseReqData reqData = new DreamPraiseReqData();
            reqData.setDrmId(dreamId);
            reqData.setOperTyp(operTyp);
            BaseReq reqBaseVo = new BaseReq(Global.Key_dreamPraise);
            reqBaseVo.setReqData(reqData);
            ProcessManager.getInstance().addProcess(context, reqBaseVo, null);

            if (fragment instanceof MyDreamIndexFragment) {
                if (isAdd) {
                    ((MyDreamIndexFragment) fragment).animLike();
                }
            }

            // The count is stored as text; with "5" and no prior praise it becomes 6, is written
            // back into the dream and shown. Text that is not a number leaves both unchanged,
            // because the exception is swallowed.
            try {
                int greatCnt = Integer.parseInt(((DreamInfo) viewHolder.obj)
                        .getGreatCnt());
                if (greeted) {
                    --greatCnt;
                } else {
                    ++greatCnt;
                }
                ((DreamInfo) viewHolder.obj).setGreatCnt(String
                        .valueOf(greatCnt));
                viewHolder.itemDreamNumText.setText(String.valueOf(greatCnt));
            } catch (Exception e) {
            }

            // Saving the flipped flag last means the next tap reverses this one.
            DataKeeper.saveValue(context, "great_" + dreamId, greeted?false:true);

        }

    }

    private void chageGreetImage(DreamIndexViewHolder viewHolder, boolean greeted) {
        if (greeted) {
            viewHolder.imageViewXin.setImageResource(R.drawable.sd_icon_xin);
        } else {
            viewHolder.imageViewXin.setImageResource(R.drawable.sd_icon_xin_2);
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
