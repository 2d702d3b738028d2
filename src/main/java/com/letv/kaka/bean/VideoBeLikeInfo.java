/*
 * Wraps one like-state string, where 1 means liked and 0 means no longer liked, read and written
 * through getLikeState and setLikeState.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class VideoBeLikeInfo  implements LetvBaseBean {
	private static final long serialVersionUID = 2652782380384002600L;

	/**isLike参数  1:表示喜欢  0:表示不再喜欢  */
	private  String isLike;

	public String getLikeState() {
		return isLike;
	}

	public void setLikeState(String state) {
		this.isLike = state;
	}
	

}
