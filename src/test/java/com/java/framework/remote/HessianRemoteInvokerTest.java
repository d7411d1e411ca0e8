/*
 * Calls IRemoteInvoker over Hessian against the test server's /remote endpoint. A serializable
 * callback goes to the server, runs there with the server's FTPService, and its return value comes
 * back to the caller. Source files are written with FTPServiceTest.saved and checked under ftpHome
 * afterwards. The second test sends eight calls from four threads to show each call uploads its
 * own file and gets its own answer.
 */
package com.java.framework.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caucho.hessian.client.HessianProxyFactory;
import com.java.framework.ext.upload.UploadFile;
import com.java.framework.ext.upload.UploadTestServer;
import com.java.framework.remote.ftp.FTPService;
import com.java.framework.remote.proxy.IRemoteCallBack;
import com.java.framework.remote.proxy.IRemoteInvoker;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class HessianRemoteInvokerTest {

	/** sent to the server, where it uploads a saved file through the FTPService it is handed */
	public static class UploadCallBack implements IRemoteCallBack, Serializable {
		private static final long serialVersionUID = 1L;
		private String savePath;

		@SuppressWarnings("unchecked")
		public <T> T remoteCallBack(FTPService service) {
			UploadFile file = new UploadFile();
			file.setSavePath(savePath);
			// The caller chooses T; these tests always read a String such as "uploaded job6/v.txt:
			// true", whose last word is the upload result.
			return (T) ("uploaded " + savePath + ": " + service.ftpUpLoadFile(Arrays.asList(file)));
		}
	}

	@Test
	public void runsTheCallBackWithTheFtpServiceOfTheSpringContext() throws Exception {
		UploadTestServer.start();
		// The proxy posts each call to the running server's HTTP port.
		IRemoteInvoker invoker = (IRemoteInvoker) new HessianProxyFactory().create(IRemoteInvoker.class,
				"http://127.0.0.1:" + UploadTestServer.httpPort + "/remote");
		UploadCallBack callBack = new UploadCallBack();
		callBack.savePath = FTPServiceTest.saved("job6/v.txt").getSavePath();

		String answer = invoker.remoteInvoke(callBack);
		assertEquals("uploaded job6/v.txt: true", answer);
		assertTrue(new File(UploadTestServer.ftpHome, "job6/v.txt").isFile());
	}

	@Test
	public void concurrentCallsEachUploadTheirFile() throws Exception {
		UploadTestServer.start();
		IRemoteInvoker invoker = (IRemoteInvoker) new HessianProxyFactory().create(IRemoteInvoker.class,
				"http://127.0.0.1:" + UploadTestServer.httpPort + "/remote");
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<String>> answers = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			UploadCallBack callBack = new UploadCallBack();
			callBack.savePath = FTPServiceTest.saved("job6c/" + i + ".txt").getSavePath();
			// One proxy is shared by all threads, while each task captures the callback built in
			// its own loop pass.
			answers.add(pool.submit(() -> invoker.<String> remoteInvoke(callBack)));
		}
		for (int i = 0; i < 8; i++) {
			// Futures are read in submit order, so answer i is matched to file i.txt; get blocks
			// until that call returns.
			assertEquals("uploaded job6c/" + i + ".txt: true", answers.get(i).get());
			assertTrue(new File(UploadTestServer.ftpHome, "job6c/" + i + ".txt").isFile());
		}
		pool.shutdown();
	}
}
