/*
 * Extends the Hessian servlet base and, as a remote invoker, hands its injected FTPService to a
 * caller-supplied callback and returns what that callback returns.
 */
package com.java.framework.remote.hessian;

import com.caucho.hessian.server.THGKHessianServlet;
import com.java.framework.remote.ftp.FTPService;
import com.java.framework.remote.proxy.IRemoteCallBack;
import com.java.framework.remote.proxy.IRemoteInvoker;

/** 
 * <pre><b>
 *  功能说明：THGK方式的远程调用器,可提供FTPService为基础包装,以支持远程提供的服务
 * </b></pre>
 */
public class HessianRemoteInvoker extends THGKHessianServlet implements IRemoteInvoker  {

	//这是FTP的服务对象
	private FTPService ftpService;
	
	public FTPService getFtpService() {
		return ftpService;
	}

	public void setFtpService(FTPService ftpService) {
		this.ftpService = ftpService;
	}

	@Override
	public <T> T remoteInvoke(IRemoteCallBack remoteCallBack) {
		// ftpService is passed as set through setFtpService, or null if it never was.
		return remoteCallBack.remoteCallBack(ftpService);
	}
}
