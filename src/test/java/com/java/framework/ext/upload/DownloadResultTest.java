/*
 * Checks DownloadResult, which streams an UploadFile back to the client. Each file is first
 * uploaded through StrutsCosPluginsTest.parse with a named upload bean. download then builds an
 * action whose outData is that file, an ActionContext holding the servlet response and a proxy
 * ActionInvocation, and runs the result inside a request served by UploadTestServer. The other
 * test checks the message given for each kind of outData that cannot be downloaded.
 */
package com.java.framework.ext.upload;

import static com.java.framework.ext.upload.UploadTestServer.call;
import static com.java.framework.ext.upload.UploadTestServer.file;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.java.framework.core.exception.FrameworkSysException;
import com.java.framework.web.struts.action.FrameworkAction;
import com.java.framework.web.struts.result.DownloadResult;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Collections;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.struts2.StrutsStatics;
import org.junit.Before;
import org.junit.Test;

public class DownloadResultTest {

	@Before
	public void start() throws Exception {
		UploadTestServer.start();
	}

	@Test
	public void streamsASavedUploadBackUnderItsOriginalName() throws Exception {
		// The same round trip runs for a file saved by each of the two upload beans.
		for (String bean : new String[] { "uploadUtils", "rootUploadUtils" }) {
			File source = file("月报.txt", "下载 " + bean);
			UploadFile saved = StrutsCosPluginsTest.parse(new StrutsCosPlugins(), bean, "doc", source);
			// post returns the connection, so the status, headers and body of the response can be
			// read.
			HttpURLConnection con = UploadTestServer.post((req, resp) -> download(resp, saved));

			assertEquals(200, con.getResponseCode());
			String disposition = con.getHeaderField("Content-Disposition");
			assertTrue(disposition, disposition.startsWith("attachment;"));
			// The name after "*=UTF-8''" (9 characters long) is percent-encoded UTF-8, so decoding
			// it gives back the original name.
			assertEquals("月报.txt", URLDecoder.decode(disposition.substring(disposition.indexOf("*=UTF-8''") + 9), "UTF-8"));
			// The bean name is the assertion message, so a failure shows which run went wrong.
			assertArrayEquals(bean, Files.readAllBytes(source.toPath()), IOUtils.toByteArray(con.getInputStream()));
		}
	}

	@Test
	public void refusesWhatCannotBeDownloaded() throws Exception {
		// One file has a name but no save path, and the other has a path but no name; each is
		// refused for what it lacks.
		UploadFile noPath = new UploadFile();
		noPath.setFileName("a.txt");
		UploadFile noName = new UploadFile();
		noName.setSavePath("upload/cos/job3.txt");
		// A String is not an UploadFile, so it is refused before any field is looked at.
		assertRefused("not an upload", "下载文件的对象不是UploadFile类型");
		assertRefused(noPath, "下载文件的路径为空");
		assertRefused(noName, "下载文件的文件名为空");
	}

	private void assertRefused(Object outData, String message) throws Exception {
		try {
			// The test expects the handler's FrameworkSysException to come back through call.
			call((req, resp) -> download(resp, outData));
			fail(message);
		} catch (FrameworkSysException e) {
			assertEquals(message, e.getMessage());
		}
	}

	/** runs DownloadResult as Struts would after an action whose outData is the given object */
	private static Object download(HttpServletResponse response, Object outData) throws Exception {
		FrameworkAction action = new FrameworkAction() {
		};
		action.setOutData(outData);
		// The context holds only the response, which is where DownloadResult finds it.
		ActionContext context = new ActionContext(Collections.singletonMap(StrutsStatics.HTTP_RESPONSE, response));
		// The proxy answers only getAction and getInvocationContext; every other call returns
		// null.
		ActionInvocation invocation = (ActionInvocation) Proxy.newProxyInstance(DownloadResultTest.class.getClassLoader(),
				new Class<?>[] { ActionInvocation.class }, (proxy, method, args) -> method.getName().equals("getAction")
						? action : method.getName().equals("getInvocationContext") ? context : null);
		DownloadResult result = new DownloadResult();
		result.setContentType("application/octet-stream");
		result.execute(invocation);
		// The lambda must return a value, so null is returned once the result has run.
		return null;
	}
}
