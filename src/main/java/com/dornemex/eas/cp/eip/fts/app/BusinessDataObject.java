package com.dornemex.eas.cp.eip.fts.app;

import java.sql.Timestamp;

/**
 * 业务资源查出的一条待索引数据
 */
public class BusinessDataObject {

	/**
	 * The key a later write uses to replace this document. The tests show compound keys, such as a
	 * voucher id and an entry id joined by a semicolon.
	 */
	private String uuid;
	private String title;
	private String keyWord;
	private String content;
	private String createUser;
	private String lastUpdateUser;
	/**
	 * Holds a FullTextModuleEnum value; null is indexed as an empty string.
	 */
	private String gategory;
	private String path;
	private Timestamp createTime;
	private Timestamp lastUpdateTime;
	private String peritemName;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getLastUpdateUser() {
		return lastUpdateUser;
	}

	public void setLastUpdateUser(String lastUpdateUser) {
		this.lastUpdateUser = lastUpdateUser;
	}

	public String getGategory() {
		return gategory;
	}

	public void setGategory(String gategory) {
		this.gategory = gategory;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Timestamp getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Timestamp lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * 对应的权限项名称
	 */
	public String getPeritemName() {
		return peritemName;
	}

	public void setPeritemName(String peritemName) {
		this.peritemName = peritemName;
	}
}
