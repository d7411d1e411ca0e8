/*
 * Callback that receives an FTPService and returns a caller-inferred result type.
 */
package com.java.framework.remote.proxy;

import com.java.framework.remote.ftp.FTPService;

public interface IRemoteCallBack {
	public <T> T remoteCallBack(FTPService service);
}
