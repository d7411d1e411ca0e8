/*
 * Boots, once per JVM, the FTP server and Jetty used by the upload tests, and offers helpers that
 * build source files, FTP connection beans and multipart POSTs. A test hands post or call an
 * Exchange. The static field exchange holds it until the /exchange servlet runs it on the request
 * thread and stores its return value or exception in result or error. call reads that back once
 * the response has been drained. Because this state is static, calls must not overlap.
 */
package com.java.framework.ext.upload;

import com.java.framework.core.engine.context.FrameworkContext;
import com.java.framework.remote.ftp.FTPBean;
import com.java.framework.remote.hessian.HessianRemoteInvoker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Started once per JVM on 127.0.0.1 and free ports: an FTP server (user "writer" may write, "reader" may not)
 * and Jetty with the Spring web context upload-context.xml, the servlet "/exchange" that runs the test's
 * {@link Exchange} on each request, and HessianRemoteInvoker at "/remote".
 */
public class UploadTestServer {
	public interface Exchange {
		Object run(HttpServletRequest request, HttpServletResponse response) throws Exception;
	}

	/**
	 * Set by the first start(). webRoot is Jetty's resource base and the base for context-relative
	 * uploads, root is the separate upload root published as a system property, and ftpHome is the
	 * home folder of both FTP users.
	 */
	public static File webRoot, root, ftpHome;
	public static int httpPort, ftpPort;
	private static ServletContext servletContext;
	private static WebApplicationContext wac;
	/**
	 * These are volatile because the test thread writes exchange and reads result and error, while
	 * the servlet thread does the opposite.
	 */
	private static volatile Exchange exchange;
	private static volatile Object result;
	private static volatile Exception error;

	public static synchronized void start() throws Exception {
		// wac doubles as the started flag, so only the first call creates folders and servers.
		if (wac == null) {
			File base = Files.createTempDirectory("upload-test").toFile();
			webRoot = new File(base, "web");
			root = new File(base, "root");
			ftpHome = new File(base, "ftp");
			ftpHome.mkdirs();
			webRoot.mkdirs();
			startFtp();
			// Set before server.start(), which loads the Spring context, so the properties are in
			// place when upload-context.xml is read.
			System.setProperty("upload.test.root", root.getPath());
			System.setProperty("upload.test.ftpPort", String.valueOf(ftpPort));
			// Port 0 lets the system pick a free port; the real port is read back after start.
			Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
			ServletContextHandler context = new ServletContextHandler();
			context.setResourceBase(webRoot.getPath());
			context.setInitParameter("contextConfigLocation", "classpath:upload-context.xml");
			context.addEventListener(new ContextLoaderListener());
			context.addServlet(new ServletHolder(new HttpServlet() {
				@Override
				protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
					try {
						// Exceptions are stored rather than thrown, so the servlet answers
						// normally with an empty body and call can rethrow the original on the
						// test thread.
						result = exchange.run(req, resp);
					} catch (Exception e) {
						error = e;
					}
				}
			}), "/exchange");
			context.addServlet(HessianRemoteInvoker.class, "/remote");
			server.setHandler(context);
			server.start();
			httpPort = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			servletContext = context.getServletContext();
			wac = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		}
		// other tests in this JVM may have pointed FrameworkContext at their own contexts
		FrameworkContext frameworkContext = new FrameworkContext();
		frameworkContext.setApplicationContext(wac);
		frameworkContext.setServletContext(servletContext);
	}

	private static void startFtp() throws Exception {
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		for (String name : new String[] { "writer", "reader" }) {
			BaseUser user = new BaseUser();
			user.setName(name);
			user.setPassword("secret");
			user.setHomeDirectory(ftpHome.getPath());
			// writer gets WritePermission and reader gets no authorities, so reader has no write
			// permission.
			user.setAuthorities(name.equals("writer") ? Arrays.<Authority> asList(new WritePermission())
					: Collections.<Authority> emptyList());
			users.save(user);
		}
		factory.setUserManager(users);
		factory.createServer().start();
		// Read after start because port 0 was requested.
		ftpPort = factory.getListener("default").getPort();
	}

	/**
	 * Matches the users made in startFtp: both share the password "secret" and see ftpHome as "/".
	 */
	public static FTPBean ftpBean(String user) {
		FTPBean bean = new FTPBean();
		bean.setHostname("127.0.0.1");
		bean.setPort(String.valueOf(ftpPort));
		bean.setUsername(user);
		bean.setPassword("secret");
		bean.setPath("/");
		bean.setEncoding("UTF-8");
		return bean;
	}

	/** a file of the given name and text in a new temp folder */
	public static File file(String name, String text) throws IOException {
		File f = new File(Files.createTempDirectory("upload-src").toFile(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** POSTs a multipart form (name, value pairs; a File value is sent as a file) that ex answers */
	public static HttpURLConnection post(Exchange ex, Object... form) throws Exception {
		// Cleared before sending, so a result or error left over from an earlier request cannot be
		// mistaken for this one.
		exchange = ex;
		result = null;
		error = null;
		String boundary = "----upload" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// form holds name, value pairs, so it needs an even length; an odd one throws
		// ArrayIndexOutOfBoundsException here.
		for (int i = 0; i < form.length; i += 2) {
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + form[i] + "\"";
			byte[] data;
			if (form[i + 1] instanceof File) {
				File f = (File) form[i + 1];
				head += "; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream";
				data = Files.readAllBytes(f.toPath());
			} else {
				// Non-file values go through String.valueOf, so a null value is sent as the text
				// "null".
				data = String.valueOf(form[i + 1]).getBytes(StandardCharsets.UTF_8);
			}
			body.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(data);
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		// The closing boundary carries the trailing "--" that ends the multipart body.
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + "/exchange").openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		con.getOutputStream().write(body.toByteArray());
		// getResponseCode sends the request and waits for the status, so the servlet has finished
		// before post returns.
		con.getResponseCode();
		return con;
	}

	/** {@link #post}, then what ex answered or threw */
	@SuppressWarnings("unchecked")
	public static <T> T call(Exchange ex, Object... form) throws Exception {
		// The body is drained before error and result are read; both were written by the servlet
		// before it answered.
		IOUtils.toByteArray(post(ex, form).getInputStream());
		if (error != null) {
			throw error;
		}
		return (T) result;
	}
}
