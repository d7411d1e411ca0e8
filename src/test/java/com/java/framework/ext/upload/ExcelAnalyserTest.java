/*
 * Checks uploading an Excel sheet through UpLoadUtils with an ExcelAnalyser attached. setUp starts
 * the test server, writes a template header into the web root, and sets the analyser to compare
 * each upload with the template and parse its rows into VO objects. One test posts a matching
 * sheet and reads the beans from UpLoadedFiles; the other posts a different header and expects the
 * mismatch error.
 */
package com.java.framework.ext.upload;

import static com.java.framework.ext.upload.UploadTestServer.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.java.framework.core.exception.FrameworkException;
import com.java.framework.ext.excel.VO;

import edu.npu.fastexcel.FastExcel;
import edu.npu.fastexcel.Sheet;
import edu.npu.fastexcel.Workbook;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ExcelAnalyserTest {
	private UpLoadUtils uploads = new UpLoadUtils();

	@Before
	public void setUp() throws Exception {
		UploadTestServer.start();
		// This is the path given to setExcelTempPath below, resolved against the web root.
		File template = new File(UploadTestServer.webRoot, "exceltemp/users.xls");
		template.getParentFile().mkdirs();
		xls(template, new String[] { "名字(name)", "密码(password)" });
		ExcelAnalyser analyser = new ExcelAnalyser();
		analyser.setNeedAnalysis(true);
		analyser.setNeedCheakUploadFile(true);
		analyser.setNeedDetete(true);
		analyser.setExcelTempPath("exceltemp/users.xls");
		// The VO instance sets the bean type for each parsed row.
		analyser.setExcelObject(new VO());
		uploads.setExcelAnalyser(analyser);
		uploads.setSavaBasePath("upload/job2");
		uploads.setBaseNamePolicy(new BaseFileRenamePolicy());
	}

	@Test
	public void parsesAnUploadedSheetIntoBeans() throws Exception {
		File excel = xls(new File(Files.createTempDirectory("xls").toFile(), "用户.xls"),
				new String[] { "名字(name)", "密码(password)" }, new String[] { "张三", "p1" }, new String[] { "李四", "p2" });
		// The sheet is posted as the form field "users", and call returns what uploadFile returns.
		UpLoadedFiles up = call((req, resp) -> uploads.uploadFile(req), "users", excel);

		List<VO> users = up.getExcelObjectList();
		assertEquals(2, users.size());
		assertEquals("张三", users.get(0).getName());
		assertEquals("p2", users.get(1).getPassword());
		// With setNeedDetete(true) set in setUp, the saved upload is marked as a temp file.
		assertTrue(up.getUploadFile("users").isTempFile());
	}

	@Test
	public void refusesASheetWhoseHeaderDiffersFromTheTemplate() throws Exception {
		File excel = xls(new File(Files.createTempDirectory("xls").toFile(), "other.xls"),
				new String[] { "名字(name)", "年龄(age)" }, new String[] { "张三", "20" });
		try {
			call((req, resp) -> uploads.uploadFile(req), "users", excel);
			fail();
		} catch (FrameworkException e) {
			// Only the part "不匹配" is checked, not the whole message.
			assertTrue(e.getMessage(), e.getMessage().contains("不匹配"));
		}
	}

	/** written with FastExcel: POI 3.1 records one column too few in the sheet's dimensions */
	private static File xls(File file, String[]... rows) throws Exception {
		// Rows are written as given, and the first row becomes the header.
		Workbook book = FastExcel.createWriteableWorkbook(file);
		book.open();
		Sheet sheet = book.addSheet("sheet1");
		for (int i = 0; i < rows.length; i++) {
			sheet.setRow(i, rows[i]);
		}
		// close finishes the workbook on disk; the file is read only after this.
		book.close();
		return file;
	}
}
