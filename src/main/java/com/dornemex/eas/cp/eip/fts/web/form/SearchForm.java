/*
 * Holds the search form fields, which Struts binds from request parameters of the same names.
 * gategory can carry several FullTextModuleEnum values at once; the tests fill the fields directly
 * before calling SearchAction.normalSearch.
 */
package com.dornemex.eas.cp.eip.fts.web.form;

import org.apache.struts.action.ActionForm;

/**
 * 查询表单: 关键字, 分类, 下一页的开始记录及每页条数
 */
public class SearchForm extends ActionForm {

	private String keyWord;
	private String[] gategory;
	private int pageno;
	private int pageSize;

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String[] getGategory() {
		return gategory;
	}

	public void setGategory(String[] gategory) {
		this.gategory = gategory;
	}

	public int getPageno() {
		return pageno;
	}

	public void setPageno(int pageno) {
		this.pageno = pageno;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
