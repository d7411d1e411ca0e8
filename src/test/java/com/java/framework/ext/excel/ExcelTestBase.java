/*
 * Shared setup and helpers for the Excel tests. Before each test, a folder "xlsapp" inside a
 * temporary folder becomes the resource root of a MockServletContext registered with
 * FrameworkContext, so code that resolves paths through the servlet context reads and writes under
 * root. writeXls makes templates and inputs, and readXls returns each sheet as rows of strings in
 * sheet order, to compare with lists made by row.
 */
package com.java.framework.ext.excel;

import com.java.framework.core.engine.context.FrameworkContext;

import edu.npu.fastexcel.FastExcel;
import edu.npu.fastexcel.Sheet;
import edu.npu.fastexcel.Workbook;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletContext;

/** A web application root in a temp folder (its path holds "xlsapp"), and .xls files written with POI and read back with FastExcel. */
public abstract class ExcelTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected File root;

	@Before
	public void setUpServletContext() throws Exception {
		// The folder is new for each test, and its name is the "xlsapp" that ExcelUtilsTest
		// depends on.
		root = tmp.newFolder("xlsapp");
		// The "file:" prefix makes MockServletContext resolve resources in this folder on disk,
		// not on the classpath.
		new FrameworkContext().setServletContext(new MockServletContext("file:" + root.getAbsolutePath()));
	}

	protected static File writeXls(File file, String[]... rows) throws Exception {
		// Parent folders are made first so callers can pass nested paths.
		file.getParentFile().mkdirs();
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("s");
		for (int r = 0; r < rows.length; r++) {
			HSSFRow row = sheet.createRow(r);
			for (int c = 0; c < rows[r].length; c++) {
				HSSFCell cell = row.createCell((short) c);
				// Cells are stored as UTF-16 so Chinese text keeps its characters.
				cell.setEncoding(HSSFCell.ENCODING_UTF_16);
				cell.setCellValue(rows[r][c]);
			}
		}
		FileOutputStream out = new FileOutputStream(file);
		wb.write(out);
		out.close();
		return file;
	}

	/** sheet name -> rows of cells; POI 3.1 writes the last column one short for an even count, so read to it inclusive and drop trailing blanks */
	protected static Map<String, List<List<String>>> readXls(File file) throws Exception {
		Workbook wb = FastExcel.createReadableWorkbook(file);
		wb.open();
		// LinkedHashMap keeps sheets in workbook order, which the tests compare as a key list.
		Map<String, List<List<String>>> sheets = new LinkedHashMap<String, List<List<String>>>();
		for (int i = 0; i < wb.sheetCount(); i++) {
			Sheet sheet = wb.getSheet(i);
			List<List<String>> rows = new ArrayList<List<String>>();
			// getLastRow is used as exclusive here while getLastColumn is used inclusive: 32769
			// written rows read back as 32769.
			for (int r = sheet.getFirstRow(); r < sheet.getLastRow(); r++) {
				List<String> row = new ArrayList<String>();
				for (int c = 0; c <= sheet.getLastColumn(); c++) {
					row.add(sheet.getCell(r, c));
				}
				// Only trailing nulls are dropped: ["u1", null, "男"] keeps its middle null, while
				// a row that ends in a blank column loses it.
				while (!row.isEmpty() && row.get(row.size() - 1) == null) {
					row.remove(row.size() - 1);
				}
				rows.add(row);
			}
			sheets.put(sheet.getName(), rows);
		}
		wb.close();
		return sheets;
	}

	protected static List<String> row(String... cells) {
		// The fixed-size list equals an ArrayList with the same elements, since List equality
		// compares elements in order.
		return Arrays.asList(cells);
	}
}
