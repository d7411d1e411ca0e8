/*
 * Checks that FTPService copies files saved under the test server's web root to its FTP home and
 * reports success as a boolean. Each test writes source files with saved, wraps an FTPBean in a
 * service, then checks both the returned flag and the files that appear under ftpHome. The FTP
 * user, target path and ignoreError flag on the bean decide where files land and how a bad entry
 * is handled.
 */
package com.java.framework.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.java.framework.core.exception.FrameworkSysException;
import com.java.framework.ext.upload.UploadFile;
import com.java.framework.ext.upload.UploadTestServer;
import com.java.framework.remote.ftp.FTPBean;
import com.java.framework.remote.ftp.FTPService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class FTPServiceTest {

	@Before
	public void start() throws Exception {
		// Runs before each test, since saved and ftpBean read the server's webRoot and ftpHome.
		UploadTestServer.start();
	}

	/** a file saved under the servlet context, as UpLoadUtils leaves it */
	static UploadFile saved(String savePath) throws Exception {
		// The parent folders come from the save path itself, e.g. job5a, so they are created
		// before writing.
		File f = new File(UploadTestServer.webRoot, savePath);
		f.getParentFile().mkdirs();
		// The content is the save path, so an uploaded copy can be checked against its own name,
		// e.g. "job5a/x.txt".
		Files.write(f.toPath(), savePath.getBytes("UTF-8"));
		UploadFile up = new UploadFile();
		up.setSavePath(savePath);
		return up;
	}

	static FTPService service(FTPBean bean) {
		FTPService service = new FTPService();
		service.setFtpBean(bean);
		return service;
	}

	@Test
	public void uploadsFilesFromTwoFoldersIntoTheirFolders() throws Exception {
		FTPBean bean = UploadTestServer.ftpBean("writer");
		// With path "job5", files land under ftpHome/job5, and each keeps its own folder, so x.txt
		// ends up at job5/job5a/x.txt.
		bean.setPath("job5");
		File target = new File(UploadTestServer.ftpHome, "job5");
		target.mkdirs();

		assertTrue(service(bean).ftpUpLoadFile(Arrays.asList(saved("job5a/x.txt"), saved("job5b/y.txt"))));
		assertEquals("job5a/x.txt", new String(Files.readAllBytes(new File(target, "job5a/x.txt").toPath()), "UTF-8"));
		assertTrue(new File(target, "job5b/y.txt").isFile());
	}

	@Test
	public void answersFalseWhenTheServerRefusesToStore() throws Exception {
		// The "reader" user may not store; the service answers false instead of throwing, and no
		// folder is left on the server.
		assertFalse(service(UploadTestServer.ftpBean("reader")).ftpUpLoadFile(Arrays.asList(saved("job5c/z.txt"))));
		assertFalse(new File(UploadTestServer.ftpHome, "job5c").exists());
	}

	@Test
	public void skipsAnEntryWithNoPathOnlyWhenErrorsAreIgnored() throws Exception {
		FTPBean bean = UploadTestServer.ftpBean("writer");
		bean.setIgnoreError(true);
		// The empty UploadFile has no save path; with ignoreError it is skipped and the next file
		// still uploads.
		assertTrue(service(bean).ftpUpLoadFile(Arrays.asList(new UploadFile(), saved("job5d/w.txt"))));
		assertTrue(new File(UploadTestServer.ftpHome, "job5d/w.txt").isFile());
		bean.setIgnoreError(false);
		try {
			// The same entry without ignoreError throws FrameworkSysException carrying the
			// empty-path message.
			service(bean).ftpUpLoadFile(Arrays.asList(new UploadFile()));
			fail();
		} catch (FrameworkSysException e) {
			assertEquals("上传ftp文件的路径为空", e.getMessage());
		}
	}
}
