/*
 * Runs ExcelExtractor from start to finish. A helper sets up an ExcelBean with three columns that
 * map property names to header titles, a code table for "sex", an output folder under the web
 * root, a sheet name and a page size of 2. Each test passes a list to getUpLoadFile and reads the
 * written .xls back through ExcelTestBase. The cases are maps and beans mixed on one sheet, paging
 * into one sheet per page, an empty paged list with no output name, and an unpaged list longer
 * than 32767 rows.
 */
package com.java.framework.ext.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.java.framework.ext.upload.UploadFile;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ExcelExtractorTest extends ExcelTestBase {

	/**
	 * Values are taken from the getters; the constructor sets all three.
	 */
	public static class User {
		private String name;
		private Integer sex;
		private Date birth;

		public User(String name, Integer sex, Date birth) {
			this.name = name;
			this.sex = sex;
			this.birth = birth;
		}
		public String getName() { return name; }
		public Integer getSex() { return sex; }
		public Date getBirth() { return birth; }
	}

	private ExcelExtractor extractor(String outPutName, boolean pagin) {
		ExcelBean bean = new ExcelBean();
		// Rows come out in this order (name, birth, sex), the order in which the titles are put.
		bean.getExcelHeadMap().put("name", "姓名");
		bean.getExcelHeadMap().put("birth", "生日");
		bean.getExcelHeadMap().put("sex", "性别");
		Map<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();
		// Values of "sex" are swapped for these labels; a value with no entry, such as 3 in the
		// paged test, is written as it is.
		params.put("sex", new HashMap<String, String>());
		params.get("sex").put("1", "男");
		params.get("sex").put("2", "女");
		bean.setParams(params);
		// The path is relative to the web root set up in ExcelTestBase, so files land in
		// root/export/xls.
		bean.setPath("/export/xls");
		bean.setOutPutName(outPutName);
		bean.setSheetName("用户");
		bean.setPagin(pagin);
		// With a page size of 2, three items give two pages.
		bean.setPageSize(2);
		ExcelExtractor extractor = new ExcelExtractor();
		extractor.setExcelBean(bean);
		return extractor;
	}

	@Test
	public void testMapsAndBeansToOneSheet() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "张三");
		map.put("sex", "1");
		// Months in GregorianCalendar count from zero, so 6 is July: the expected text is
		// "2009-07-12 08:30:00".
		map.put("birth", new Timestamp(new GregorianCalendar(2009, 6, 12, 8, 30, 0).getTimeInMillis()));
		// The map holds sex as the String "1" and the bean as the Integer 2; both are translated,
		// so the lookup uses the value's text.
		List<Object> list = new ArrayList<Object>(Arrays.asList(map, new User("李四", 2, java.sql.Date.valueOf("2010-01-02"))));

		// The name has no extension, so ".xls" is added to give "名单.xls".
		UploadFile upload = extractor("名单", false).getUpLoadFile(list);

		File saved = new File(root, "export/xls/名单.xls");
		assertEquals("名单.xls", upload.getFileName());
		assertEquals(saved.getAbsolutePath(), upload.getSavePath());
		// A java.sql.Date is written with the same pattern as the Timestamp, its time showing as
		// 00:00:00.
		assertEquals(Collections.singletonMap("用户", Arrays.asList(row("姓名", "生日", "性别"),
				row("张三", "2009-07-12 08:30:00", "男"), row("李四", "2010-01-02 00:00:00", "女"))), readXls(saved));
	}

	@Test
	public void testPagedGivesOneSheetPerPageWithHeader() throws Exception {
		List<User> list = new ArrayList<User>();
		for (int i = 1; i <= 3; i++) {
			list.add(new User("u" + i, i, null));
		}
		// A name that already ends in ".xls" is not given a second extension.
		UploadFile upload = extractor("list.xls", true).getUpLoadFile(list);

		assertEquals("list.xls", upload.getFileName());
		Map<String, List<List<String>>> sheets = readXls(new File(upload.getSavePath()));
		// Sheets are named as the sheet name plus "第n页": three rows at two per page give pages 1
		// and 2.
		assertEquals(Arrays.asList("用户第1页", "用户第2页"), new ArrayList<String>(sheets.keySet()));
		assertEquals(Arrays.asList(row("姓名", "生日", "性别"), row("u1", null, "男"), row("u2", null, "女")), sheets.get("用户第1页"));
		// Sex 3 has no label in the table, so the cell holds "3".
		assertEquals(Arrays.asList(row("姓名", "生日", "性别"), row("u3", null, "3")), sheets.get("用户第2页"));
	}

	@Test
	public void testEmptyPagedListGivesHeaderSheetUnderUuidName() throws Exception {
		// With no output name, the file gets a 32-hex-digit name plus ".xls" in the same folder.
		UploadFile upload = extractor(null, true).getUpLoadFile(new ArrayList<Object>());

		File saved = new File(upload.getSavePath());
		assertEquals(new File(root, "export/xls"), saved.getParentFile());
		assertEquals(saved.getName(), upload.getFileName());
		assertTrue(upload.getFileName(), upload.getFileName().matches("[0-9a-f]{32}\\.xls"));
		// An empty list still gives a first page sheet that holds the header row.
		assertEquals(Collections.singletonMap("用户第1页", Arrays.asList(row("姓名", "生日", "性别"))), readXls(saved));
	}

	@Test
	public void testUnpagedWritesPast32767Rows() throws Exception {
		List<User> list = new ArrayList<User>();
		// 32768 data rows plus the header make 32769 rows, more than a signed 16-bit row index (at
		// most 32767) can hold.
		for (int i = 1; i <= 32768; i++) {
			list.add(new User("u" + i, 1, null));
		}
		List<List<String>> rows = readXls(new File(extractor("big", false).getUpLoadFile(list).getSavePath())).get("用户");
		assertEquals(32769, rows.size());
		assertEquals(row("u32768", null, "男"), rows.get(32768));
	}
}
