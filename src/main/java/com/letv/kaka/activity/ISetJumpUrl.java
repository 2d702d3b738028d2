/*
 * Contract for an object that accepts a URL string through setJumpUrl.
 */
package com.letv.kaka.activity;

interface ISetJumpUrl {
	public void setJumpUrl(String url);
}
