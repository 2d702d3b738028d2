/*
 * Holds the uid that UserSignupParser reads from the single object of a successful signup reply.
 */
package com.letv.component.http.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

public class UserSignup implements LetvBaseBean {

	private static final long serialVersionUID = -1412950457325479544L;

	public String uid;

}
