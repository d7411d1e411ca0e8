/*
 * Checks the annotation-driven export of ExcelUtils and ExcelCreator. Each test writes a template
 * into "exceltemp" under the web root, whose first row names the properties to export, and then
 * calls exportExcelFile with an IExcelCallBack that supplies the objects, turns each into cell
 * values and gives a suffix for the file names. The output is read back from "exceldownLoad". The
 * results show header titles in template order, paging into sheets, a sheet named after the output
 * file, and ExcelCreator writing past 32767 rows.
 */
package com.java.framework.ext.excel;

import static org.junit.Assert.assertEquals;

import com.java.framework.ext.excel.annotation.IExcelDetail;
import com.java.framework.ext.excel.annotation.IExcelTarget;
import com.java.framework.ext.excel.annotation.print.ExcelCreator;
import com.java.framework.ext.excel.annotation.print.ExcelUtils;
import com.java.framework.ext.excel.annotation.print.IExcelCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The web root's path holds "xlsapp": the name is cut at the extension's dot, not at the first "xls". */
public class ExcelUtilsTest extends ExcelTestBase {

	/**
	 * With the suffix "_b", fileName selects the template plain_b.xls and outPutName gives
	 * plain_b.xls as the output.
	 */
	@IExcelTarget(fileName = "plain.xls", outPutName = "plain")
	public static class Plain {
		/**
		 * These titles become the header: the template order "title", "code" gives 名称, 编号.
		 */
		@IExcelDetail("编号")
		private String code;
		@IExcelDetail("名称")
		private String title;
	}

	/**
	 * changeObjectToList has to return values in the column order of the output, here "you" then
	 * "name".
	 */
	private static IExcelCallBack callBack(final String sameName, final List list) {
		return new IExcelCallBack() {
			public List getExcelValueList() {
				return list;
			}
			public List changeObjectToList(Object obj) {
				VO vo = (VO) obj;
				return Arrays.asList(vo.getYou(), vo.getName());
			}
			// The suffix is added to both the template and the output name; null adds nothing, as
			// the empty-list test shows with test.xls.
			public String changeSameName() {
				return sameName;
			}
		};
	}

	@Test
	public void testPagedVOFollowsTemplateColumns() throws Exception {
		// Only a header row is written; "NAME" still yields the name column and "other" yields no
		// column in the output.
		writeXls(new File(root, "exceltemp/test_a.xls"), new String[] {"you", "NAME", "other"});
		List<VO> list = new ArrayList<VO>();
		for (int i = 1; i <= 12; i++) {
			VO vo = new VO();
			vo.setName("名" + i);
			vo.setYou("y" + i);
			list.add(vo);
		}
		ExcelUtils.getInstance(VO.class).exportExcelFile(callBack("_a", list));

		Map<String, List<List<String>>> sheets = readXls(new File(root, "exceldownLoad/示例用户的哈哈哈1_a.xls"));
		assertEquals(Arrays.asList("分页excel第1页", "分页excel第2页"), new ArrayList<String>(sheets.keySet()));
		// Eleven rows: the header plus the first ten items, so items 11 and 12 go on page 2.
		assertEquals(11, sheets.get("分页excel第1页").size());
		assertEquals(row("又有", "名字"), sheets.get("分页excel第1页").get(0));
		assertEquals(row("y1", "名1"), sheets.get("分页excel第1页").get(1));
		assertEquals(Arrays.asList(row("又有", "名字"), row("y11", "名11"), row("y12", "名12")), sheets.get("分页excel第2页"));
	}

	@Test
	public void testPagedVOWithEmptyListGivesHeaderSheet() throws Exception {
		writeXls(new File(root, "exceltemp/test.xls"), new String[] {"name"});
		// A null suffix and an empty list still give a first page sheet with only the header.
		ExcelUtils.getInstance(VO.class).exportExcelFile(callBack(null, new ArrayList()));

		assertEquals(Collections.singletonMap("分页excel第1页", Arrays.asList(row("名字"))),
				readXls(new File(root, "exceldownLoad/示例用户的哈哈哈1.xls")));
	}

	@Test
	public void testVOWithoutSheetDetailNamesSheetAfterOutputFile() throws Exception {
		writeXls(new File(root, "exceltemp/plain_b.xls"), new String[] {"title", "code"});
		IExcelCallBack callBack = new IExcelCallBack() {
			public List getExcelValueList() {
				// Each element is a String[] that changeObjectToList passes on as cell values.
				return new ArrayList(Arrays.asList(new Object[] {new String[] {"甲", "001"}}));
			}
			public List changeObjectToList(Object obj) {
				return Arrays.asList((String[]) obj);
			}
			public String changeSameName() {
				return "_b";
			}
		};
		ExcelUtils.getInstance(Plain.class).exportExcelFile(callBack);

		// Without a sheet setting, the sheet takes the output file's name minus its extension.
		assertEquals(Collections.singletonMap("plain_b", Arrays.asList(row("名称", "编号"), row("甲", "001"))),
				readXls(new File(root, "exceldownLoad/plain_b.xls")));
	}

	@Test
	public void testCreatorBuiltWithHeaderOnlyWritesPast32767Rows() throws Exception {
		List<VO> list = new ArrayList<VO>();
		for (int i = 1; i <= 32768; i++) {
			VO vo = new VO();
			vo.setYou("y" + i);
			vo.setName("n");
			list.add(vo);
		}
		File out = new File(root, "big.xls");
		// The creator is built from header titles alone, and the sheet is named "big" after the
		// output path; 32768 items plus the header give 32769 rows.
		ExcelCreator.getInstance(Arrays.asList("又有", "名字")).createExcel(callBack(null, list), out.getPath());

		List<List<String>> rows = readXls(out).get("big");
		assertEquals(32769, rows.size());
		assertEquals(row("y32768", "n"), rows.get(32768));
	}
}
