package com.letv.component.core.http.bean;

import java.io.Serializable;

/**
 * 所有请求结果实体的标记接口
 */
public interface LetvBaseBean extends Serializable {

}
