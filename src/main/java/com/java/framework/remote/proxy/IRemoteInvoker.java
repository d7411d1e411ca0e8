/*
 * Accepts an IRemoteCallBack and returns a result whose type the caller infers.
 */
package com.java.framework.remote.proxy;

public interface IRemoteInvoker {
	public <T> T remoteInvoke(IRemoteCallBack callBack);
}
