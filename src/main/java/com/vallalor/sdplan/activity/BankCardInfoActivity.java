/*
 * Lists the logged-in user's bank cards from Global.loginInitResp as inflated rows in layoutCards.
 * Unless the "isJustShow" extra is true, tapping a row returns that card to the caller as the
 * "item" extra with RESULT_OK. In show-only mode rows ignore taps and hide their arrow.
 * onActivityResult forwards a card returned under REQ_FOR_ADD_CARD_INFO in the same way.
 */
package com.vallalor.sdplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.CommonConstants;
import com.vallalor.sdplan.R;
import com.vallalor.sdplan.bean.resp.BaseResp;
import com.vallalor.sdplan.bean.resp.ProdDetailResp;
import com.vallalor.sdplan.bean.vo.BankCardInfo;
import com.vallalor.sdplan.utils.BitmapHelp;
import com.vallalor.sdplan.utils.Global;

import java.util.ArrayList;

/**
 * 银行卡信息列表选择Activity
 */
public class BankCardInfoActivity extends BaseActivity {

    private View viewAddBankCard;
    private LayoutInflater inflater;
    /**
     * Collects each row's logo view as rows are built in initLayout.
     */
    private ArrayList<View> bankViews;
    private LinearLayout layoutCards;
    /**
     * Read once in onCreate, before findViews builds the rows, because each row's arrow and click
     * behaviour depend on it.
     */
    private boolean isJustShow = false;
    public static final int REQ_FOR_ADD_CARD_INFO = CommonConstants.FIRST_VAL++;
    private ProdDetailResp prodDetailResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_activity_bankcardinfos);
        inflater = LayoutInflater.from(this);
        isJustShow = getIntent().getBooleanExtra("isJustShow", false);
        prodDetailResp = (ProdDetailResp) getIntent().getSerializableExtra("prodDetailResp");
        findViews();
        addAction();
        // Set after addAction, so this title replaces the one set there.
        setTitle("我的银行卡");
    }

    @Override
    public void findViews() {
        viewAddBankCard = findViewById(R.id.viewAddBankCard);
        layoutCards = (LinearLayout) findViewById(R.id.layoutCards);
        viewAddBankCard.setVisibility(View.GONE);
        // Rows are built from findViews, so they exist before addAction runs.
        initLayout();
    }

    /**
     * 初始化银行卡列表
     */
    public void initLayout() {
        // Global.loginInitResp must be non-null here because this class does not restore it; a
        // null or empty card list adds no rows.
        if (Global.loginInitResp.getBankCardList() != null && Global.loginInitResp.getBankCardList().size() != 0) {
            bankViews = new ArrayList<View>();
            for (int i = 0; i < Global.loginInitResp.getBankCardList().size(); i++) {
                View view = inflater.inflate(R.layout.sd_item_cardinfos, null);
                final View viewBankLogo = view.findViewById(R.id.viewBankLogo);
                bankViews.add(viewBankLogo);
                TextView textViewBankName = (TextView) view.findViewById(R.id.textViewBankName);
                TextView textViewBankCardNo = (TextView) view.findViewById(R.id.textViewBankCardNo);
                BankCardInfo item = Global.loginInitResp.getBankCardList().get(i);
                // A known bank code gives a bundled icon; 0 means none, and the logo is loaded
                // from the card's logo URL instead.
                int resoure = Global.getBankIconByBankCode(item.getBankCode());
                if (resoure != 0) {
                    viewBankLogo.setBackgroundResource(resoure);

                } else {
                    BitmapHelp.getBitmapUtils(this).display(viewBankLogo, item.getBankLogoUrl());
                }
                textViewBankName.setText(item.getBankName());
                textViewBankCardNo
                        .setText(item.getBankCardNo().substring(0, 3) + " ********** " + Global.getLastFourNum(item.getBankCardNo()));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The card is stored as the row's tag so the click listener reads it back from the
                // tapped view.
                view.setTag(item);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isJustShow) {
                            BankCardInfo item = (BankCardInfo) v.getTag();
                            Intent data = new Intent();
                            data.putExtra("item", item);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                });

                View viewArrow = view.findViewById(R.id.viewArrow);
                if (isJustShow) {
                    viewArrow.setVisibility(View.INVISIBLE);
                } else {
                    viewArrow.setVisibility(View.VISIBLE);
                }
                layoutCards.addView(view, params);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful add-card result is forwarded, and only when it carries an "item".
        if (REQ_FOR_ADD_CARD_INFO == requestCode && RESULT_OK == resultCode) {
            BankCardInfo item = (BankCardInfo) data.getSerializableExtra("item");
            if (item != null) {
                Intent result = new Intent();
                result.putExtra("item", item);
                setResult(RESULT_OK, result);
                finish();
            }
        }

    }

    @Override
    public void addAction() {
        setTitle("银行卡列表");
        viewAddBankCard.setOnClickListener(this);
        addBackAction();
    }

    @Override
    public void call(int ID, Object... objs) {

    }

    @Override
    public void onClick(View view) {
        if (viewAddBankCard == view) {
        }
    }

    @Override
    public boolean onDone(BaseResp responseBean) {
        return false;
    }

}
