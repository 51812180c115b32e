/*
 * Response carrying the list of H5Item pages, each a page type with its address.
 */
package com.vallalor.sdplan.bean.resp;

import com.vallalor.sdplan.bean.vo.H5Item;
import java.util.ArrayList;

/**
 * H5页面列表
 */
public class H5ListResp extends BaseResp {

	private ArrayList<H5Item> h5List;

	public ArrayList<H5Item> getH5List() {
		return h5List;
	}

	public void setH5List(ArrayList<H5Item> h5List) {
		this.h5List = h5List;
	}
}
