/*
 * Carries a per-day income list whose entries are Prod objects, plus the inherited status fields;
 * the list is returned exactly as stored.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.Prod;

import java.util.ArrayList;

public class IncomePerDayResp extends BaseResp {

    private ArrayList<Prod> incomePerDayList;

    public ArrayList<Prod> getIncomePerDayList() {
        return incomePerDayList;
    }

    public void setIncomePerDayList(ArrayList<Prod> incomePerDayList) {
        this.incomePerDayList = incomePerDayList;
    }
}
