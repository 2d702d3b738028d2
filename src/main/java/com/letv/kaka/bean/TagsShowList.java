/*
 * List bean whose Tag items pair a string id with a name, unlike Label, whose id is an int.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.ArrayList;

public class TagsShowList extends ArrayList<TagsShowList.Tag> implements LetvBaseBean{

	private static final long serialVersionUID = 6771741363579389794L;
	
	public static class Tag{
		
		public String id;
		public String name;
	}
	
}
