/*
 * Serializable result of one media search: the parameters used, the files found and their count.
 * Count and list are set independently, so nothing here keeps the count equal to the list size.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;
import java.util.List;

public class QvSearchMedia implements Serializable {

	private QvSearchParam searchParam;				//查询参数

	private List<QvMediaFile> fileList;				//查询到的文件列表

	private int count;								//查询到的文件数量

	public QvSearchParam getSearchParam() {
		return searchParam;
	}

	public void setSearchParam(QvSearchParam searchParam) {
		this.searchParam = searchParam;
	}

	public List<QvMediaFile> getFileList() {
		return fileList;
	}

	public void setFileList(List<QvMediaFile> fileList) {
		this.fileList = fileList;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
