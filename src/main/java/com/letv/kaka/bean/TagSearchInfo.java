/*
 * A list of tags found by a search, held as the list itself; each element is a Tag pairing an id
 * with a display name, both kept as strings and filled through the setters.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;
import java.util.ArrayList;

/**
 * 搜索到的标签 (tagList 的 data.tagList)
 */
public class TagSearchInfo extends ArrayList<TagSearchInfo.Tag> implements LetvBaseBean {

	private static final long serialVersionUID = 1L;


	/**
	 * Elements are Serializable so the whole list can be serialized with its tags.
	 */
	public static class Tag implements java.io.Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String tagName;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTagName() {
			return tagName;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}
	}
}
