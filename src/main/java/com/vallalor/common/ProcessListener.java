package com.vallalor.common;

import com.vallalor.sdplan.bean.resp.BaseResp;

/**
 * Receives each request result, including network and parse errors built as a BaseResp.
 */
public interface ProcessListener {
	/**
	 * 消息派发
	 * @param responseBean 消息体
	 * @return
	 */
	public boolean onDone(BaseResp responseBean);
}
