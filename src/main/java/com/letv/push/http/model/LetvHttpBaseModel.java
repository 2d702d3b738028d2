package com.letv.push.http.model;

/**
 * Base of the data parts carried in push server replies.
 */
public class LetvHttpBaseModel {
}
