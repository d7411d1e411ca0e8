/*
 * Checks reading uploaded sheets with ReadExcelInfo and ReadExcelHeadInfo. Header cells have the
 * form "title(property)", which may be followed by "*", and the bracketed names become the map
 * keys or bean properties for each data row. Inputs are written by writeXls under the web root.
 * Further tests cover blank header cells, data columns past the header, comparing a header with a
 * template, and a header cell without brackets.
 */
package com.java.framework.ext.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.java.framework.core.exception.FrameworkException;
import com.java.framework.ext.excel.annotation.print.ReadExcelHeadInfo;
import com.java.framework.ext.excel.annotation.print.ReadExcelInfo;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ReadExcelTest extends ExcelTestBase {

	/**
	 * Arguments come in key, value pairs, so the count must be even.
	 */
	private static Map<String, String> map(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	@Test
	public void testReadExcelInfoToMapsAndBeans() throws Exception {
		File file = writeXls(new File(root, "in/users.xls"), new String[] {"名字(name)", "密码(password)*", "又有(you)"},
				new String[] {"张三", "p1", "y1"}, new String[] {"李四", "p2", "y2"});

		// ReadExcelInfo takes a path string here, while ReadExcelHeadInfo takes a File.
		assertEquals(row("名字(name)", "密码(password)*", "又有(you)"), ReadExcelInfo.findExcelHeadRow(file.getPath()));
		// Only the text in brackets is kept: "密码(password)*" gives "password", with the "*"
		// dropped.
		assertEquals(row("name", "password", "you"), ReadExcelInfo.readExcelHeadData(file));
		assertEquals(Arrays.asList(map("name", "张三", "password", "p1", "you", "y1"), map("name", "李四", "password", "p2", "you", "y2")),
				ReadExcelInfo.readExcelData(file, null));
		// With VO.class, each row becomes a VO whose properties are set from the bracketed names.
		List<VO> vos = ReadExcelInfo.readExcelData(file, VO.class);
		assertEquals(2, vos.size());
		assertEquals("李四", vos.get(1).getName());
		assertEquals("p2", vos.get(1).getPassword());
		assertEquals("y2", vos.get(1).getYou());
	}

	@Test
	public void testReadExcelHeadInfoReadsEvenColumnCount() throws Exception {
		// POI 3.1 writes the last column of a two-column sheet one short
		File file = writeXls(new File(root, "in/two.xls"), new String[] {"名字(name)", "密码(password)"}, new String[] {"王五", "p3"});

		// Both header cells are read even though the sheet records one column too few.
		assertEquals(row("名字(name)", "密码(password)"), ReadExcelHeadInfo.findExcelHeadRow(file));
		assertEquals(row("name", "password"), ReadExcelHeadInfo.readExcelHeadData(file));
		assertEquals(Arrays.asList(map("name", "王五", "password", "p3")), ReadExcelHeadInfo.readExcelRowData(file, null));
		List<VO> vos = ReadExcelHeadInfo.readExcelRowData(file, VO.class);
		assertEquals("王五", vos.get(0).getName());
		assertEquals("p3", vos.get(0).getPassword());
	}

	@Test
	public void testBlankHeadCellAndColumnPastHeadGetNoKey() throws Exception {
		// The blank middle header gives no key, so "x" is skipped, and "z" lies past the header
		// and is ignored; both readers agree.
		File file = writeXls(new File(root, "in/gap.xls"), new String[] {"名字(name)", "", "又有(you)"}, new String[] {"张三", "x", "y1", "z"});

		assertEquals(Arrays.asList(map("name", "张三", "you", "y1")), ReadExcelInfo.readExcelData(file, null));
		assertEquals(Arrays.asList(map("name", "张三", "you", "y1")), ReadExcelHeadInfo.readExcelRowData(file, null));
	}

	@Test
	public void testCheakExcelFileAcceptsSameHeaderAndRefusesOther() throws Exception {
		File temp = writeXls(new File(root, "t/temp.xls"), new String[] {"名字(name)", "密码(password)"});
		// The same header cells in another order are accepted, so no exception is thrown.
		ReadExcelInfo.cheakExcelFile(temp, writeXls(new File(root, "u/ok.xls"), new String[] {"密码(password)", "名字(name)"}, new String[] {"p", "n"}));
		// A different column and a missing column are both refused, with the same message.
		for (String[] head : new String[][] {{"名字(name)", "年龄(age)"}, {"名字(name)"}}) {
			try {
				ReadExcelInfo.cheakExcelFile(temp, writeXls(new File(root, "u/bad.xls"), head));
				fail(Arrays.toString(head));
			} catch (FrameworkException e) {
				assertEquals("上传的EXCEL文件与模板excel文件不匹配 请检查重新上传", e.getMessage());
			}
		}
	}

	@Test(expected = FrameworkException.class)
	public void testHeadCellWithoutBracketsIsRefused() throws Exception {
		// "备注" has no bracketed property, so reading the header throws.
		ReadExcelInfo.readExcelHeadData(writeXls(new File(root, "in/plain.xls"), new String[] {"名字(name)", "备注"}));
	}
}
