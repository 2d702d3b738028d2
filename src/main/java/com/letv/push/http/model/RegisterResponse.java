package com.letv.push.http.model;

/**
 * Data of the register reply: the address of the push connection server.
 */
public class RegisterResponse extends LetvHttpBaseModel {

	private String ip;
	private String port;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	@Override
	public String toString() {
		return "RegisterResponse [ip=" + ip + ", port=" + port + "]";
	}
}
