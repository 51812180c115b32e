/*
 * Response carrying the daily income list as IncomeItem entries, kept as the ArrayList set on it
 * without copying.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.IncomeItem;
import java.util.ArrayList;

/**
 * 每日收益列表
 */
public class IncomeListResp extends BaseResp {

	private ArrayList<IncomeItem> incomeList;

	public ArrayList<IncomeItem> getIncomeList() {
		return incomeList;
	}

	public void setIncomeList(ArrayList<IncomeItem> incomeList) {
		this.incomeList = incomeList;
	}
}
