/*
 * Runs FileControl through a file's life in a temporary folder: create with missing parent
 * folders, write, read, update, copy, move, list, delete, and delete a folder tree. It also checks
 * the messages for a missing file, the refusal to move onto an existing file, and writing a stream
 * that hands out its bytes a few at a time. Each FileControl is built from a folder and a file
 * name or from a File, and acts on that one target.
 */
package com.java.framework.core;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.java.framework.core.io.FileControl;
import com.java.framework.core.io.FileUtilException;

public class FileControlTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileLifecycle() throws Exception {
		// Neither "a" nor "b" exists yet, so createFile has to make both folders.
		String dir = tmp.getRoot().getAbsolutePath() + "/a/b";
		FileControl fc = new FileControl(dir, "说明.txt", false);
		assertTrue(fc.createFile());
		assertTrue(new File(dir, "说明.txt").isFile());

		assertTrue(fc.writeFile("中文内容"));
		// The text is stored on disk as UTF-8 bytes.
		assertEquals("中文内容", FileUtils.readFileToString(fc.getMyFile(), "UTF-8"));
		// readFile's result is trimmed before comparing, so any trailing whitespace it returns is
		// not checked.
		assertEquals("中文内容", fc.readFile().trim());
		// updateFile replaces the content rather than appending to it; only the new text is read
		// back.
		assertTrue(fc.updateFile("更新后"));
		assertEquals("更新后", fc.readFile().trim());

		// copy and move to new names in existing folders
		fc.copyFile(tmp.getRoot().getAbsolutePath(), "copy.txt");
		assertEquals("更新后", FileUtils.readFileToString(new File(tmp.getRoot(), "copy.txt"), "UTF-8"));
		new FileControl(tmp.getRoot().getAbsolutePath(), "copy.txt", false).moveFile(dir, "moved.txt");
		assertFalse(new File(tmp.getRoot(), "copy.txt").exists());
		assertTrue(new File(dir, "moved.txt").isFile());

		// The folder now holds 说明.txt and moved.txt, hence 2.
		assertEquals(2, new FileControl(new File(dir)).getFileList().size());
		assertTrue(new FileControl(dir, "moved.txt", false).deleteFile());
		// Deleting "a" also removes "b" and the file inside it.
		assertTrue(new FileControl(new File(tmp.getRoot(), "a")).deleteDirectory());
		assertFalse(new File(dir).exists());
	}

	@Test
	public void createsAFolderForAPathWithoutAFileName() throws Exception {
		File folder = new File(tmp.getRoot(), "x/newfolder");
		// A path ending in "/" with an empty name makes createFile create the folder, parent "x"
		// included, instead of a file.
		assertTrue(new FileControl(folder.getPath() + "/", "", false).createFile());
		assertTrue(folder.isDirectory());
	}

	@Test
	public void errorsAndStreams() throws Exception {
		File root = tmp.getRoot();
		FileControl missing = new FileControl(root.getAbsolutePath(), "none.txt", false);
		try {
			// Deleting a missing file throws rather than returning false.
			missing.deleteFile();
			fail();
		} catch (FileUtilException e) {
			assertEquals("你指定的文件不存在", e.getMessage());
		}
		try {
			missing.readFile();
			fail();
		} catch (FileUtilException e) {
			assertEquals("对不起，你读取的不是文件", e.getMessage());
		}

		// a move onto an existing file is refused
		File one = tmp.newFile("one.txt");
		tmp.newFile("two.txt");
		try {
			// "two.txt" already exists, so the move throws and "one.txt" stays where it was.
			new FileControl(one).moveFile(root.getAbsolutePath(), "two.txt");
			fail();
		} catch (FileUtilException e) {
			assertTrue(one.isFile());
		}

		// a stream that hands out its bytes a few at a time is written whole
		byte[] data = new byte[100000];
		for (int i = 0; i < data.length; i++) {
			// The cast wraps each value into -128..127, so the content repeats a 256-byte pattern.
			data[i] = (byte) i;
		}
		// available() is always 0 and each read gives at most 7 bytes, so writeFile has to keep
		// reading until end of stream: 100000 bytes take 14286 reads before the -1.
		InputStream trickle = new FilterInputStream(new ByteArrayInputStream(data)) {
			public int available() {
				return 0;
			}

			public int read(byte[] b, int off, int len) throws java.io.IOException {
				return super.read(b, off, Math.min(len, 7));
			}
		};
		assertTrue(new FileControl(one).writeFile(trickle));
		assertArrayEquals(data, FileUtils.readFileToByteArray(one));
	}
}
