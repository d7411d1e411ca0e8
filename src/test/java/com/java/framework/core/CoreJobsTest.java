/*
 * Checks configuration constants, message texts, exception messages and pinyin and character
 * conversion through their static entry points. The constant test writes two property files into a
 * temporary folder and passes their URIs, joined by a comma, to a ConstantService before init. The
 * message test installs a map through a fresh MessageHelperImpl and reads it back through
 * MessageFacade and the exception constructors, so state set on one object is seen by static calls
 * elsewhere. The last test runs the pinyin lookups from two threads at once.
 */
package com.java.framework.core;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.java.framework.core.engine.constant.ConstantService;
import com.java.framework.core.exception.FrameworkException;
import com.java.framework.core.exception.FrameworkSysException;
import com.java.framework.core.message.MessageFacade;
import com.java.framework.core.message.MessageHelperImpl;
import com.java.framework.core.pinyin.FJFont;
import com.java.framework.core.pinyin.PinYin;

public class CoreJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void constantsLoadFromTwoFilesAndTheLaterWins() throws Exception {
		File first = tmp.newFile("first.properties");
		File second = tmp.newFile("second.properties");
		// The first file gives a url that the second overrides, a user value with spaces around it
		// (read back as "sa", so values come out trimmed) and a key "core.dbx" that shares the
		// text "core.db" but not the dotted prefix.
		FileUtils.writeStringToFile(first, "core.db.url=jdbc:one\ncore.db.user= sa \ncore.dbx=no\n", "ISO-8859-1");
		FileUtils.writeStringToFile(second, "core.db.url=jdbc:two\n", "ISO-8859-1");
		ConstantService service = new ConstantService();
		// Files load in list order, so a key in the second file replaces the same key from the
		// first.
		service.setConfigfile(first.toURI() + "," + second.toURI());
		// init must follow setConfigfile; after it the values are read through static getters.
		service.init();

		assertEquals("jdbc:two", ConstantService.getConstant("core.db.url"));
		assertEquals("sa", ConstantService.getConstant("core.db.user"));
		// Keys under the prefix come back with the prefix and its dot removed: "core.db.url" gives
		// "url" and "core.db.user" gives "user", while "core.dbx" is left out, so the size is 2.
		Map db = ConstantService.getConstants("core.db");
		assertEquals(2, db.size());
		assertEquals("jdbc:two", db.get("url"));
		// A prefix with no keys gives null, not an empty map.
		assertNull(ConstantService.getConstants("core.none"));
	}

	@Test
	public void messagesAndExceptionsUseConfiguredTexts() {
		Map<String, String> msgs = new HashMap<String, String>();
		msgs.put("TEST001", "文件{0}不在{1}中");
		new MessageHelperImpl().setMessages(msgs);

		// The array fills the placeholders by index: {0} takes "a.txt" and {1} takes "$HOME".
		assertEquals("文件a.txt不在$HOME中", MessageFacade.getMessage("TEST001", new String[] {"a.txt", "$HOME"}));
		assertEquals("文件x不在y中", new FrameworkSysException("TEST001", new String[] {"x", "y"}).getMessage());
		// no text held: the code itself, with its arguments
		assertEquals("未配置的消息", new FrameworkException("未配置的消息").getMessage());
		// "TEST404" has no text, so the message is the code followed by its arguments in brackets.
		assertEquals("TEST404[x]", new FrameworkSysException("TEST404", new String[] {"x"}).getMessage());
		// an explicit message wins over the configured text
		assertEquals("明确的消息", new FrameworkSysException("TEST001", "明确的消息").getMessage());
	}

	@Test
	public void pinYinAndTraditionalChinese() {
		// Syllables are joined with no separator and no tone marks.
		assertEquals("zhongguo", PinYin.getPinYin("中国"));
		assertEquals(1, PinYin.getShenDiao("中"));
		// getHanZi returns the characters for a syllable as an array.
		assertTrue(java.util.Arrays.asList(PinYin.getHanZi("zhong")).contains("中"));
		// getFtFont turns simplified characters into traditional ones, and getJtFont turns them
		// back.
		assertEquals("國家", FJFont.getFtFont("国家"));
		assertEquals("国家", FJFont.getJtFont("國家"));
	}

	@Test
	public void pinYinFromTwoThreadsAtOnce() throws Exception {
		Callable<Void> task = new Callable<Void>() {
			public Void call() {
				for (int i = 0; i < 20; i++) {
					assertEquals("zhongguo", PinYin.getPinYin("中国"));
					assertEquals(1, PinYin.getShenDiao("中"));
					// A fixed count of 6 for "guo" shows the shared lookup data is neither cut
					// short nor doubled under concurrent use.
					assertEquals(6, PinYin.getHanZi("guo").length);
				}
				return null;
			}
		};
		ExecutorService pool = Executors.newFixedThreadPool(2);
		try {
			// Both threads run the same task at the same time, and invokeAll waits until both
			// finish.
			for (Future<Void> f : pool.invokeAll(java.util.Arrays.asList(task, task))) {
				// get rethrows a failed assertion from a task inside an ExecutionException, which
				// fails the test.
				f.get();
			}
		} finally {
			// Shutdown sits in finally so the pool is released even when a task fails.
			pool.shutdown();
		}
	}
}
