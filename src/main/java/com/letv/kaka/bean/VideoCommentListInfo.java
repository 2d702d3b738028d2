/*
 * A page of comments, stored as the list's own elements. Each VideoComment carries the server's
 * fields plus two public client-side flags. hasComment starts true and isLocalComment starts
 * false, so an entry read from the server is a real remote comment unless code changes a flag.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;
import java.util.ArrayList;

/**
 * 评论列表 (commentList 的 data.dataList)
 */
public class VideoCommentListInfo extends ArrayList<VideoCommentListInfo.VideoComment> implements LetvBaseBean {

	private static final long serialVersionUID = 1L;


	/**
	 * Unlike the element type of the tag list, each comment is itself a LetvBaseBean.
	 */
	public static class VideoComment implements LetvBaseBean {

		private static final long serialVersionUID = 1L;

		/** false for the placeholder entry that shows the no-comment text */
		public boolean hasComment = true;
		/** posted from this device, not read from the server */
		public boolean isLocalComment;
		/**
		 * cid and gender are ints and default to 0 when absent. uid and time stay unparsed
		 * strings.
		 */
		private int cid;
		private String uid;
		private String nickName;
		private int gender;
		private String icon;
		private String content;
		private String time;

		public int getCid() {
			return cid;
		}

		public void setCid(int cid) {
			this.cid = cid;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public int getGender() {
			return gender;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}
}
