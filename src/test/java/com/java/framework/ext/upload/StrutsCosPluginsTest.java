/*
 * Checks StrutsCosPlugins, which parses a multipart request with an UpLoadUtils bean named in the
 * Spring context and then answers Struts' questions about fields and files. parse is shared with
 * DownloadResultTest: it sets the request and parses inside a call to UploadTestServer, then
 * returns the first saved file, and the plugins object keeps its results after the call ends.
 * Tests cover plain and repeated fields, several files in one field, and a refused upload whose
 * message is kept in getErrors.
 */
package com.java.framework.ext.upload;

import static com.java.framework.ext.upload.UploadTestServer.call;
import static com.java.framework.ext.upload.UploadTestServer.file;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.java.framework.core.exception.FrameworkException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class StrutsCosPluginsTest {
	private StrutsCosPlugins plugins = new StrutsCosPlugins();

	@Before
	public void start() throws Exception {
		UploadTestServer.start();
	}

	/** the request parsed by the plugins with the named UpLoadUtils bean of the Spring context */
	static UploadFile parse(StrutsCosPlugins plugins, String beanName, Object... form) throws Exception {
		// The request exists only inside the handler, so setRequest and parse both run there,
		// setRequest first.
		call((req, resp) -> {
			plugins.setRequest(req);
			plugins.parse(beanName);
			return null;
		}, form);
		// Only the first file is returned; callers that send several read the rest from the
		// plugins.
		return plugins.getUpLoadedFiles().getUpLoadFiles().get(0);
	}

	@Test
	public void parsesWithTheUploadBeanOfTheSpringContext() throws Exception {
		// The form alternates field names and values, and a File value becomes a file part; "tag"
		// is sent twice and keeps both values in order.
		UploadFile doc = parse(plugins, "uploadUtils", "title", "标题", "tag", "x", "tag", "y", "doc",
				file("job3.txt", "job3"));

		assertEquals(0, plugins.getErrors().size());
		assertEquals("标题", plugins.getParameter("title"));
		assertArrayEquals(new String[] { "x", "y" }, plugins.getParameterValues("tag"));
		assertArrayEquals(new String[] { "x", "y" }, (String[]) plugins.getParameterMap().get("tag"));
		assertTrue(Collections.list(plugins.getParameterNames()).contains("title"));
		// Only fields that carry files are listed, so "title" and "tag" are absent.
		assertEquals(Collections.singletonList("doc"), Collections.list(plugins.getFileParameterNames()));
		assertArrayEquals(new String[] { "job3.txt" }, plugins.getFilesystemName("doc"));
		assertEquals(doc, plugins.getUpLoadedFiles().getUploadFile("doc"));
		assertEquals("uploadUtils", doc.getBeanConfig());
		// The save path is relative: the bean's folder plus the file name.
		assertEquals("upload/cos/job3.txt", doc.getSavePath());
	}

	@Test
	public void answersTheFilesOfEachFormField() throws Exception {
		parse(plugins, "uploadUtils", "files", file("a.txt", "a.txt"), "files", file("b.txt", "b.txt"), "files",
				file("c.txt", "c.txt"), "single", file("one.txt", "one.txt"), "title", "t");

		// Files are returned in the order they were sent.
		assertArrayEquals(new String[] { "a.txt", "b.txt", "c.txt" }, plugins.getFileNames("files"));
		assertArrayEquals(new String[] { "one.txt" }, plugins.getFileNames("single"));
		for (String field : new String[] { "files", "single" }) {
			String[] names = plugins.getFileNames(field);
			File[] saved = plugins.getFile(field);
			String[] savedNames = plugins.getFilesystemName(field);
			String[] types = plugins.getContentType(field);
			assertEquals(names.length, saved.length);
			assertEquals(names.length, savedNames.length);
			assertEquals(names.length, types.length);
			for (int i = 0; i < names.length; i++) {
				// Each file holds its own name as content, so reading the saved file checks that
				// names and stored files line up by index.
				assertEquals(names[i], new String(Files.readAllBytes(saved[i].toPath()), StandardCharsets.UTF_8));
				assertEquals(saved[i].getName(), savedNames[i]);
				assertEquals("application/octet-stream", types[i]);
			}
		}
		// A text field has no file data, so all four lookups return null rather than empty arrays.
		assertNull(plugins.getFile("title"));
		assertNull(plugins.getContentType("title"));
		assertNull(plugins.getFileNames("title"));
		assertNull(plugins.getFilesystemName("title"));
	}

	@Test
	public void keepsTheMessageOfARefusedUpload() throws Exception {
		try {
			// The bean refuses "job3.exe", so parse throws a FrameworkException.
			parse(plugins, "uploadUtils", "doc", file("job3.exe", "MZ"));
			fail();
		} catch (FrameworkException e) {
			// The errors list holds just the exception's message, which names the refused file.
			assertEquals(Collections.singletonList(e.getMessage()), plugins.getErrors());
			assertTrue(e.getMessage().contains("job3.exe"));
		}
	}
}
