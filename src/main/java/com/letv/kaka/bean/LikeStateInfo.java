/*
 * Wraps a single like-state string behind a getter and setter; the value stays null until
 * setLikeState is called.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class LikeStateInfo implements LetvBaseBean {
	private static final long serialVersionUID = 1236707104762481533L;

	private String likeState;

	public String getLikeState() {
		return likeState;
	}

	public void setLikeState(String likestate) {
		this.likeState = likestate;
	}

}
