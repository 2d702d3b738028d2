package com.letv.push.http.model;

/**
 * Data of the unregister reply; it carries no field the client reads.
 */
public class UnRegisterResponse extends LetvHttpBaseModel {
}
