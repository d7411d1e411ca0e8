/*
 * Runs actions through the library's Struts plugin configuration together with struts-test.xml
 * inside a Spring context. Each test sets request parameters, executes a path under /test, then
 * checks the body, the content type and the C-Result-Status header, which reads "600" on success
 * and "601" on refusal. A JDK HttpServer started once for the class is the remote action's target,
 * its URL published in the web.test.remote system property. Before each test the response is
 * replaced by one that drops int headers once committed, and its buffer is only four bytes.
 */
package com.java.framework.web.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.java.framework.web.struts.action.FrameworkAction;
import com.java.framework.web.struts.action.FrameworkCustomAction;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import javax.servlet.ServletException;

import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The library's struts-plugin.xml with struts-test.xml and web-test-context.xml, run by Struts 2.3
 * and the struts2-spring-plugin.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:web-test-context.xml")
public class FrameworkStrutsTest extends StrutsSpringJUnit4TestCase<FrameworkAction> {

	/**
	 * Bound by the JSON and parameter tests; note shows which fields the output omits or defaults.
	 */
	public static class Person {
		private String name;
		private int age;
		private String note;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getAge() { return age; }
		public void setAge(int age) { this.age = age; }
		public String getNote() { return note; }
		public void setNote(String note) { this.note = note; }
	}

	public static class SampleAction extends FrameworkCustomAction {
		/**
		 * Calls beforeExecute itself before setting the output that the stack test reads back in
		 * GBK.
		 */
		public String execute() {
			beforeExecute();
			outData = "已运行";
			return SUCCESS;
		}
		/**
		 * Six bytes, more than the four-byte buffer, for the bytes result.
		 */
		public byte[] getContent() {
			return new byte[] { 1, 2, 3, 4, 5, 6 };
		}
	}

	private static HttpServer target;

	@BeforeClass
	public static void startTarget() throws Exception {
		// the remote action's target: answers the form it was posted
		target = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		target.createContext("/echo", exchange -> {
			// The whole form body is decoded and prefixed, so name=张三 answers "posted:name=张三".
			byte[] body = ("posted:" + URLDecoder.decode(IOUtils.toString(exchange.getRequestBody(), "UTF-8"), "UTF-8")).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		target.start();
		// Port 0 picks a free port; the resulting URL is stored as a system property the remote
		// tests read back.
		System.setProperty("web.test.remote", "http://127.0.0.1:" + target.getAddress().getPort() + "/echo");
	}

	@AfterClass
	public static void stopTarget() {
		target.stop(0);
	}

	@Override
	protected String getConfigPath() {
		return "struts-plugin.xml,struts-test.xml";
	}

	/** Like a container: once the small buffer is committed, headers are no longer sent. */
	@Before
	public void committingResponse() {
		// Only setIntHeader is guarded; with a four-byte buffer a body such as the six bytes of
		// /test/bytes commits the response, so the header checks pass only if the header was set
		// before the body or not through setIntHeader.
		response = new MockHttpServletResponse() {
			@Override
			public void setIntHeader(String name, int value) {
				if (!isCommitted()) {
					super.setIntHeader(name, value);
				}
			}
		};
		response.setBufferSize(4);
	}

	@Test
	public void jsonInJsonOut() throws Exception {
		request.setParameter("jsonParam", "{\"name\":\"张三\",\"age\":30,\"note\":\"内部\"}");
		String body = executeAction("/test/json");
		// Spaces and case are ignored, since the charset may be written either way.
		assertEquals("application/json;charset=utf-8", response.getContentType().replace(" ", "").toLowerCase());
		// The posted note is missing from the output, and JSONObject equality ignores key order.
		assertEquals(JSONObject.fromObject("{\"age\":30,\"name\":\"张三\"}"), JSONObject.fromObject(body));
		assertEquals("600", response.getHeader("C-Result-Status"));
		getAction().beforeExecute(); // the pre-treater was injected
	}

	@Test
	public void jsonWithoutInDataClassIsRefused() throws Exception {
		request.setParameter("jsonParam", "{\"name\":\"张三\"}");
		// Whether or not a ServletException escapes, the response must carry status 500 and the
		// refusal header.
		try {
			executeAction("/test/jsonBare");
		} catch (ServletException expected) {
		}
		assertEquals(500, response.getStatus());
		assertEquals("601", response.getHeader("C-Result-Status"));
	}

	@Test
	public void jsonInDataClassIsNotTakenFromTheRequest() throws Exception {
		request.setParameter("inDataClass", Person.class.getName());
		// Reruns the refusal with inDataClass sent as a parameter, so passing shows the class is
		// not read from the request.
		jsonWithoutInDataClassIsRefused();
	}

	@Test
	public void parameterInDataClassIsNotTakenFromTheRequest() throws Exception {
		request.setParameter("inDataClass", Person.class.getName());
		request.setParameter("inData.name", "李四");
		executeAction("/test/bindBare");
		// No class comes from the request, so no inData object is created and the name parameter
		// is dropped.
		assertNull(getAction().getInData());
	}

	@Test
	public void parameterInterceptorCreatesAndFillsInData() throws Exception {
		request.setParameter("inData.name", "李四");
		request.setParameter("inData.age", "41");
		// Here inData is created and filled; note was not sent and comes back as an empty string.
		assertEquals(JSONObject.fromObject("{\"age\":41,\"name\":\"李四\",\"note\":\"\"}"), JSONObject.fromObject(executeAction("/test/bind")));
	}

	@Test
	public void validatorMethodAndContentTypeStackRunsTheAction() throws Exception {
		executeAction("/test/stack");
		// The stack sets GBK, so the body is decoded with GBK.
		assertEquals("GBK", response.getCharacterEncoding());
		assertEquals("已运行", new String(response.getContentAsByteArray(), "GBK"));
		assertEquals("600", response.getHeader("C-Result-Status"));
	}

	@Test
	public void bytesResultWritesTheNamedBytes() throws Exception {
		executeAction("/test/bytes");
		assertEquals("application/octet-stream", response.getContentType());
		assertEquals(6, response.getContentAsByteArray().length);
		assertEquals("600", response.getHeader("C-Result-Status"));
	}

	@Test
	public void remoteRequestPostsTheParametersToTheTarget() throws Exception {
		request.setParameter("name", "张三");
		assertEquals("posted:name=张三", executeAction("/test/remote"));
	}

	@Test
	public void remoteTargetIsNotTakenFromTheRequest() throws Exception {
		// The target parameter points at /none, yet the answer still starts with "posted:", so the
		// configured echo target was used.
		request.setParameter("targetUrl", System.getProperty("web.test.remote").replace("/echo", "/none"));
		assertTrue(executeAction("/test/remoteBound").startsWith("posted:"));
	}
}
