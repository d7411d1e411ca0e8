/*
 * Checks UpLoadUtils end to end by posting real multipart forms through UploadTestServer, then
 * asserting on the returned UpLoadedFiles and on the files written to disk. Each test sets up the
 * shared uploads instance before its call, and start() makes sure the server is running and resets
 * the rename policy before every test. The tests cover saving under the web context versus a
 * separate root with date folders, renaming when names clash, and refusing denied, unlisted or
 * oversized files.
 */
package com.java.framework.ext.upload;

import static com.java.framework.ext.upload.UploadTestServer.call;
import static com.java.framework.ext.upload.UploadTestServer.file;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.java.framework.core.exception.FrameworkException;
import com.java.framework.util.DateUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class UpLoadUtilsTest {
	/**
	 * JUnit builds a new test object for each test method, so settings made by one test never
	 * carry into the next.
	 */
	private UpLoadUtils uploads = new UpLoadUtils();

	@Before
	public void start() throws Exception {
		UploadTestServer.start();
		// The plain policy keeps the client's file name, as the first test shows with 报表.txt; the
		// second test swaps in its own policy.
		uploads.setBaseNamePolicy(new BaseFileRenamePolicy());
	}

	@Test
	public void uploadsFieldsAndFilesUnderTheContext() throws Exception {
		uploads.setSavaBasePath("upload/job1");
		uploads.setAllowedFiles("txt");
		uploads.setBeanConfig("job1");
		File report = file("报表.txt", "月报 2024");
		File a = file("a.txt", "aaa");
		// The form sends "tag" twice and the same file a twice under "files", so both repeated
		// fields and repeated file parts are exercised.
		UpLoadedFiles up = call((req, resp) -> uploads.uploadFile(req),
				"title", "标题", "tag", "x", "tag", "y", "doc", report, "files", a, "files", a);

		assertEquals("标题", up.getParameter("title"));
		assertArrayEquals(new String[] { "x", "y" }, up.getParameterValues("tag"));
		UploadFile doc = up.getUploadFile("doc");
		// Context path is on by default here, so the save path resolves against the web root that
		// the server hands Jetty as its resource base.
		File saved = new File(UploadTestServer.webRoot, "upload/job1/报表.txt");
		assertEquals("doc", doc.getRequestName());
		assertEquals("报表.txt", doc.getFileName());
		assertEquals("报表.txt", doc.getSaveFileName());
		assertEquals("upload/job1/", doc.getRelativePath());
		assertEquals("upload/job1/报表.txt", doc.getSavePath());
		// Echoes the part header that UploadTestServer.post writes for every file.
		assertEquals("application/octet-stream", doc.getFileContentType());
		assertEquals("job1", doc.getBeanConfig());
		assertEquals("txt", doc.getFileExt());
		assertEquals(report.length(), doc.getFileLength());
		assertTrue(doc.getFileSize().length() > 0);
		assertTrue(doc.isContextPath());
		assertEquals(saved.getCanonicalFile(), doc.getFileObject().getCanonicalFile());
		assertEquals(doc.getFileObject(), up.getFile("doc"));
		assertEquals("月报 2024", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		// two files under one field: stored as an array, the second renamed with a number
		assertTrue(up.getUploadFileMap().get("files") instanceof UploadFile[]);
		UploadFile[] files = up.getUploadFiles("files");
		assertEquals("a.txt", files[0].getSaveFileName());
		assertEquals("a1.txt", files[1].getSaveFileName());
		assertEquals("a.txt", files[1].getFileName());
		// Three files in total: doc plus the two under "files".
		assertEquals(3, up.getUpLoadFiles().size());
	}

	@Test
	public void savesUnderRootInDateFoldersWithGeneratedNames() throws Exception {
		BaseFileRenamePolicy policy = new BaseFileRenamePolicy();
		policy.setAllConfusionFileName(true);
		uploads.setBaseNamePolicy(policy);
		uploads.setContextPath(false);
		uploads.setRoot(UploadTestServer.root.getPath());
		uploads.setSavaBasePath("upload/job1b");
		uploads.setDatePackage(true);
		UpLoadedFiles up = call((req, resp) -> uploads.uploadFile(req), "doc", file("b.txt", "bbb"));

		UploadFile doc = up.getUploadFile("doc");
		// The date folder goes after the base path, and the relative path ends with a slash.
		assertEquals("upload/job1b/" + DateUtil.getDatePath(DateUtil.getNow()) + "/", doc.getRelativePath());
		// With confusion on, the client name is dropped: thirteen digits, then "1", then the
		// original extension.
		assertTrue(doc.getSaveFileName(), doc.getSaveFileName().matches("\\d{13}1\\.txt"));
		assertFalse(doc.isContextPath());
		// With context path off, the save path is relative to root instead of the web root.
		assertTrue(new File(UploadTestServer.root, doc.getSavePath()).isFile());
	}

	@Test
	public void refusesDeniedTypesUnlistedTypesAndOversizedPosts() throws Exception {
		uploads.setSavaBasePath("upload/job1c");
		uploads.setDeniedFiles("exe,bat");
		assertRefused("x.exe", "x.exe");
		uploads.setAllowedFiles("txt,doc");
		assertRefused("y.xls", "y.xls");
		// The limit is in kilobytes: 1 gives the "limit of 1024" in the message, and the 2048-byte
		// body is over it.
		uploads.setMaxFileSize(1);
		assertRefused("z.txt", "exceeds limit of 1024");
		// The oversize refusal leaves no partial file behind.
		assertFalse(new File(UploadTestServer.webRoot, "upload/job1c/z.txt").exists());
	}

	private void assertRefused(String name, String message) throws Exception {
		try {
			// new char[2048] is 2048 NUL characters, each one byte in UTF-8, so every refused file
			// is 2048 bytes long.
			call((req, resp) -> uploads.uploadFile(req), "doc", file(name, new String(new char[2048])));
			fail(name);
		} catch (FrameworkException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
		assertFalse(new File(UploadTestServer.webRoot, "upload/job1c/" + name).exists());
	}
}
