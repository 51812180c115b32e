/*
 * Shows a full-screen onboarding pager of four styled pages followed by a blank fifth page.
 * findViews must build the page list before it sets the adapter and the indicator count. The
 * indicator counts only the four real pages, and the next button is visible only on the fourth.
 * Swiping onto the blank page hides the cloud views and runs the same path as tapping the button:
 * the main screen is started unless the screen was opened from the about page, and then this
 * activity finishes.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.view.PointView;

import java.util.ArrayList;

/**
 * 引导界面
 */
public class LeadActivity extends BaseActivity {
    public final static int CALL_TIME_GO = CommonConstants.FIRST_VAL++;
    private ArrayList<View> views;
    private View buttonNextStep, viewCloudLeft, viewCloudRight;
    private PointView pointView;
    private ViewPager viewPager;
    private LayoutInflater inflater;
    /**
     * When true, finishing returns to the previous screen instead of starting the main activity.
     */
    private boolean isFromAbout = false;

    private boolean isDestory = false;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_activity_lead);
        isFromAbout = getIntent().getBooleanExtra("isFromAbout", false);
        inflater = LayoutInflater.from(this);

        // Hides the status bar for the whole onboarding flow.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViews();
        addAction();
    }

    public void setAdapterForViewPager() {
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public int getCount() {
                // After initViewPagerViews this is 5 (four pages plus the blank one); the null
                // check covers any call before the list is built.
                return views != null ? views.size() : 0;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // The same view objects are reused. destroyItem removes each one from the
                // container so it can be added again later, since a view cannot have two parents.
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }
        });
    }

    public void initViewPagerViews() {
        views = new ArrayList<View>();
        // Each index from 0 to 3 picks its own background colour, image, title and message, so the
        // default branch is never reached.
        for (int i = 0; i < 4; i++) {
            // Inflated with no parent; the pager attaches the view later, in instantiateItem.
            View view = inflater.inflate(R.layout.sd_item_lead, null);
            ImageView viewCenter = (ImageView) view.findViewById(R.id.viewCenter);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView msg = (TextView) view.findViewById(R.id.msg);
            switch (i) {
            case 0:
                view.setBackgroundResource(R.color.sd_lead_bg_1);
                viewCenter.setImageResource(R.drawable.sd_start_1);
                title.setText(getString(R.string.start_lead_1));
                msg.setText(getString(R.string.start_lead_1_msg));
                break;
            case 1:
                view.setBackgroundResource(R.color.sd_lead_bg_2);
                viewCenter.setImageResource(R.drawable.sd_start_2);
                title.setText(getString(R.string.start_lead_2));
                msg.setText(getString(R.string.start_lead_2_msg));
                break;
            case 2:
                view.setBackgroundResource(R.color.sd_lead_bg_3);
                viewCenter.setImageResource(R.drawable.sd_start_3);
                title.setText(getString(R.string.start_lead_3));
                msg.setText(getString(R.string.start_lead_3_msg));
                break;
            case 3:
                view.setBackgroundResource(R.color.sd_lead_bg_4);
                viewCenter.setImageResource(R.drawable.sd_start_4);
                title.setText(getString(R.string.start_lead_4));
                msg.setText(getString(R.string.start_lead_4_msg));
                break;

            default:
                break;
            }
            views.add(view);
        }

        views.add(new View(this));// 末尾空白页，滑到此页时结束引导
    }

    @Override
    public void onClick(View v) {
        if (v == buttonNextStep) {
            if (!isFromAbout) {
                Intent intent = new Intent(this, SDMainActivity.class);
                startActivity(intent);
            }

            finish();
        }
    }

    @Override
    public boolean onDone(BaseResp responseBean) {

        return false;
    }

    @Override
    public void call(int id, Object... args) {

    }

    @Override
    public void findViews() {
        pointView = (PointView) findViewById(R.id.pointView);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewCloudLeft = findViewById(R.id.viewCloudLeft);
        viewCloudRight = findViewById(R.id.viewCloudRight);
        buttonNextStep = findViewById(R.id.buttonNextStep);
        initViewPagerViews();
        setAdapterForViewPager();
        // Subtracting one leaves the blank last page out of the indicator, giving 4 dots.
        pointView.setCount(views.size() - 1);
    }

    @Override
    public void addAction() {
        addBackAction();
        buttonNextStep.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pointView.setIndex(position);
                // Positions 0 to 2 hide the button with INVISIBLE, which keeps its layout space.
                // Position 3 shows it, and position 4 is the blank page that ends onboarding.
                switch (position) {
                case 0:
                    buttonNextStep.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    buttonNextStep.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    buttonNextStep.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    buttonNextStep.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    viewCloudLeft.setVisibility(View.GONE);
                    viewCloudRight.setVisibility(View.GONE);
                    // Passing buttonNextStep to onClick reuses the button's branch, so reaching
                    // the blank page behaves exactly like tapping the button.
                    onClick(buttonNextStep);
                    break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
