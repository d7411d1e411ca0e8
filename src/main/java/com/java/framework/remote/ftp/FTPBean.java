/*
 * Configuration holder for an FTP connection: host, port, credentials, the working path, the
 * control encoding, a local download directory and a buffer size. Port and bufferSize are stored
 * as text, so a number has to be parsed from them, and an empty or non-numeric value reaches that
 * parse unchanged.
 */
package com.java.framework.remote.ftp;

/**
 * <pre><b>
 * 描述:FTP服务的配置资源(主机、端口、用户、路径、编码等)
 * </b></pre>
 */
public class FTPBean {
	private String hostname;// 主机
	private String port;// 端口
	private String username;// 用户名
	/**
	 * Stored as plain text and returned as is by getPassword.
	 */
	private String password;// 密码
	private String path;// 登录后切换到的工作路径
	private String encoding;// 控制连接的编码
	/**
	 * Defaults to false; the flag is only stored here and this class never reads it.
	 */
	private boolean ignoreError = false;// 路径为空时是否跳过
	private String dowloadPath;// 下载到本地的路径
	private String bufferSize;// 缓冲大小

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public boolean isIgnoreError() {
		return ignoreError;
	}

	public void setIgnoreError(boolean ignoreError) {
		this.ignoreError = ignoreError;
	}

	public String getDowloadPath() {
		return dowloadPath;
	}

	public void setDowloadPath(String dowloadPath) {
		this.dowloadPath = dowloadPath;
	}

	public String getBufferSize() {
		return bufferSize;
	}

	public void setBufferSize(String bufferSize) {
		this.bufferSize = bufferSize;
	}
}
