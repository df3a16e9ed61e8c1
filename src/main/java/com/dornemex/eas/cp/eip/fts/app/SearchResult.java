/*
 * Turns one Lucene hit into a flat record for display. The constructor copies selected stored
 * fields as strings and takes the position, score and excerpt from the caller. A missing field
 * leaves its value null. content and lastUpdateUser are not copied, and the description is set
 * only through setDescription.
 */
package com.dornemex.eas.cp.eip.fts.app;

import com.dornemex.eas.cp.eip.fts.FullTextModuleEnum;
import com.dornemex.util.DateTimeUtils;

import org.apache.lucene.document.DateField;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * 
 * 查询记录
 *
 * 
 */
public class SearchResult {

	/**
	 * Text form of the position passed in; SearchManager passes the zero-based hit index.
	 */
	private String sid;
	//score
	protected int m_score;
	//标题
	protected String m_title;
	//路径
	protected String m_path;
	//高亮文本
	protected String m_excerpt;
	//摘要
	protected String m_description;
	//关键字
	protected String m_keyWords;
	//创建时间
	protected String m_dateCreated;
	//最后修改时间
	protected String m_dateLastModified;
	//所属模块
	protected String m_gategory;
	//BOSID
	protected String uuid;
	//创建人
	protected String m_createUser;
	
	public SearchResult(int sid,
			int score, 
			Document luceneDocument, 
			String excerpt) {
		Field field = null;
		this.sid=Integer.toString(sid);
		m_score = score;
		m_excerpt = excerpt;
		if((field = luceneDocument.getField("keyWord")) != null) {
			m_keyWords = field.stringValue();
		} else {
			m_keyWords = null;
		}
		if((field = luceneDocument.getField("title")) != null) {
			m_title = field.stringValue();
		} else {
			m_title = null;
		}
		if((field = luceneDocument.getField("createuser")) != null) {
			m_createUser = field.stringValue();
		} else {
			m_createUser = null;
		}		//uuid
		if((field = luceneDocument.getField("uuid")) != null) {
			uuid = field.stringValue();
		} else {
			uuid = null;
		}
		//所属模块
		if((field = luceneDocument.getField("gategory")) != null) {			
			m_gategory = field.stringValue();
			//转换枚举fullTextModuleEnum
			FullTextModuleEnum moduleEnum=FullTextModuleEnum.getEnum(m_gategory);
			if(moduleEnum!=null) {
				m_gategory =moduleEnum.toString();
			}
		} else {
			m_gategory = null;
		}
		//路径
		if((field = luceneDocument.getField("path")) != null) {
			m_path = field.stringValue();
		} else {
			m_path = null;
		}
		//日期
		if((field = luceneDocument.getField("createTime")) != null) {
			// Dates are stored in Lucene's DateField string encoding, decoded to a Date and
			// formatted by DateTimeUtils.format.
			m_dateCreated = DateTimeUtils.format(DateField.stringToDate(field.stringValue()));
		} else {
			m_dateCreated = null;
		}
		if((field = luceneDocument.getField("lastUpdateTime")) != null) {
			m_dateLastModified = DateTimeUtils.format(DateField.stringToDate(field.stringValue()));
		} else {
			m_dateLastModified = null;
		}
		
		
	}

	public String getDateCreated() {
		return m_dateCreated;
	}

	public String getDateLastModified() {
		return m_dateLastModified;
	}

	public String getDescription() {
		return m_description;
	}

	public String getExcerpt() {
		return m_excerpt;
	}
	public String getGategory() {
		return m_gategory;
	}
	public String getKeyWords() {
		return m_keyWords;
	}
	public String getPath() {
		return m_path;
	}
	
	public int getM_score() {
		return m_score;
	}

	public String getTitle() {
		return m_title;
	}

	public String getUuid() {
		return uuid;
	}

	public String getCreateUser() {
		return m_createUser;
	}

	public String getSid() {
		return sid;
	}

	public void setCeateUser(String user) {
		this.m_createUser=user;
	}
	
	public void setDescription(String m_description) {
		this.m_description = m_description;
	}

	public void setTitle(String m_title) {
		this.m_title = m_title;
	}
	
}
