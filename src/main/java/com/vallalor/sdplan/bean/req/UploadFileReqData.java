/*
 * Request body naming the file to upload by its path.
 */
package com.vallalor.sdplan.bean.req;

/**
 * 上传文件, 请求体为文件内容
 */
public class UploadFileReqData extends BaseReqData {

	private String fileName;	// 文件路径

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
