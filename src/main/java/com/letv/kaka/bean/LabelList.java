/*
 * List bean that is itself the list of Label items, each pairing an int id with a name.
 */
package com.letv.kaka.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.ArrayList;

public class LabelList extends ArrayList<LabelList.Label> implements LetvBaseBean{

	private static final long serialVersionUID = -1347504835941595683L;
	
	public static class Label{
		
		public int id;
		public String name;
	}
	
}
