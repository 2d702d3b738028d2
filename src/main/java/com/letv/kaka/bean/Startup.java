/*
 * Models the startup configuration: a refresh time plus a fixed and a variable startup picture
 * entry. Constant carries an id, an open flag, a list of Src pictures and creation and update
 * times. Variable extends it with what the picture links to and how long it shows. Nested objects
 * and lists stay null until set, so callers must check them before use.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;
import java.util.ArrayList;

/**
 * 启动配置 (startup 的 data): 刷新时间, 固定和可变的启动图
 */
public class Startup implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	private int refreshTime;
	/**
	 * constant and variable are separate objects; each stays null unless its setter runs.
	 */
	private Constant constant;
	private Variable variable;

	public int getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(int refreshTime) {
		this.refreshTime = refreshTime;
	}

	public Constant getConstant() {
		return constant;
	}

	public void setConstant(Constant constant) {
		this.constant = constant;
	}

	public Variable getVariable() {
		return variable;
	}

	public void setVariable(Variable variable) {
		this.variable = variable;
	}

	public static class Constant implements java.io.Serializable {

		private static final long serialVersionUID = 1L;

		private int id;
		/**
		 * isOpen is an int here, unlike the string flag in ShareControlInfo.
		 */
		private int isOpen;
		/**
		 * Holds several pictures per entry; it is whatever was set, possibly null or empty.
		 */
		private ArrayList<Src> srcList;
		private long createTime;
		private long updateTime;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getIsOpen() {
			return isOpen;
		}

		public void setIsOpen(int isOpen) {
			this.isOpen = isOpen;
		}

		public ArrayList<Src> getSrcList() {
			return srcList;
		}

		public void setSrcList(ArrayList<Src> srcList) {
			this.srcList = srcList;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}
	}

	/**
	 * Inherits every Constant field, so a Variable has id, isOpen, srcList and both times as well
	 * as its own content fields.
	 */
	public static class Variable extends Constant {

		/**
		 * Declares its own serialVersionUID, since a subclass does not share its parent's.
		 */
		private static final long serialVersionUID = 1L;

		private int contentType;
		private int contentId;
		private String contentUrl;
		/**
		 * Display duration as an int; no conversion happens here.
		 */
		private int showSeconds;

		public int getContentType() {
			return contentType;
		}

		public void setContentType(int contentType) {
			this.contentType = contentType;
		}

		public int getContentId() {
			return contentId;
		}

		public void setContentId(int contentId) {
			this.contentId = contentId;
		}

		public String getContentUrl() {
			return contentUrl;
		}

		public void setContentUrl(String contentUrl) {
			this.contentUrl = contentUrl;
		}

		public int getShowSeconds() {
			return showSeconds;
		}

		public void setShowSeconds(int showSeconds) {
			this.showSeconds = showSeconds;
		}
	}

	/**
	 * One picture: type, code, name, spec and address, each set independently.
	 */
	public static class Src implements java.io.Serializable {

		private static final long serialVersionUID = 1L;

		private int picType;
		private String picCode;
		private String picName;
		private String picSpec;
		private String picUrl;

		public int getPicType() {
			return picType;
		}

		public void setPicType(int picType) {
			this.picType = picType;
		}

		public String getPicCode() {
			return picCode;
		}

		public void setPicCode(String picCode) {
			this.picCode = picCode;
		}

		public String getPicName() {
			return picName;
		}

		public void setPicName(String picName) {
			this.picName = picName;
		}

		public String getPicSpec() {
			return picSpec;
		}

		public void setPicSpec(String picSpec) {
			this.picSpec = picSpec;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}
	}
}
