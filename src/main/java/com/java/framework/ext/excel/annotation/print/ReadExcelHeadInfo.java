package com.java.framework.ext.excel.annotation.print;

import com.java.framework.core.exception.FrameworkException;
import com.java.framework.ext.excel.VO;
import com.java.framework.util.StringUtils;

import edu.npu.fastexcel.ExcelException;
import edu.npu.fastexcel.FastExcel;
import edu.npu.fastexcel.Sheet;
import edu.npu.fastexcel.Workbook;
import edu.npu.fastexcel.biff.parser.ParserException;
import edu.npu.fastexcel.compound.io.ReadException;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class ReadExcelHeadInfo {
	/**
	 * Returns the non-blank cells of the first row of sheet 0, read from a path.
	 */
	public static List<String> findExcelHeadRow(String strPath) throws ParserException, ExcelException, ReadException, FrameworkException {
		return readExcelRowData(new File(strPath), 0);
	}
	public static List<String> findExcelHeadRow(File file) throws ParserException, ExcelException, ReadException, FrameworkException {
		return readExcelRowData(file, 0);
	}
	
	/**
	 * 读取EXCEL指定工作表首行的数据
	 * @param file 要读取的EXCEL文件
	 * @param sheetIndex 要读取的工作表索引
	 * @throws ParserException
	 * @throws ReadException
	 * @throws FrameworkException 
	 */
	public static List<String> readExcelRowData(File file, int sheetIndex) throws ReadException, FrameworkException, ParserException, ExcelException{
		Workbook workBook = FastExcel.createReadableWorkbook(file);
		workBook.open(); 
		try {
		Sheet sheet = workBook.getSheet(sheetIndex);
		List<String> listTemp = new ArrayList<String>();
		// Only row 0 is read, up to getLastColumn inclusive (POI 3.1 writes it one short for an
		// even column count; getCell answers null past the data); blank cells are skipped, so
		// list positions do not track column numbers.
		for (int j = sheet.getFirstColumn(); j <= sheet.getLastColumn(); j++) {
			String cellTemp = StringUtils.getString(sheet.getCell(0, j));
			if(!cellTemp.equals("")) {
				listTemp.add(sheet.getCell(0, j));
			}
		}
		// A header row with no non-blank cells counts as a template error.
		if(listTemp.size() < 1) {
			throw new FrameworkException("EXCEL读写错误,请检查模板EXCEL的配置内容");
		}
		return listTemp;
		} finally {
			workBook.close();
		}
	}
	
	/**
	 * 获取EXCEL头信息(取首行各单元格括号内的内容)
	 * @param file 读取的EXCEL文件
	 * @throws ReadException
	 * @throws FrameworkException 
	 * @throws ParserException 
	 */
	public static List<String> readExcelHeadData(File file) throws ReadException, FrameworkException, ParserException, ExcelException{
		Workbook workBook = FastExcel.createReadableWorkbook(file);
		workBook.open(); 
		try {
		Sheet sheet = workBook.getSheet(0);
		List<String> listTemp = new ArrayList<String>();
		for (int j = sheet.getFirstColumn(); j <= sheet.getLastColumn(); j++) {
			String cellTemp = StringUtils.getString(sheet.getCell(0, j));
			if(!cellTemp.equals("")) {
				String strTemp = sheet.getCell(0, j);
				// Every non-blank header cell must contain "("; one without it fails the whole
				// read.
				if(strTemp.indexOf("(") == -1) {
					throw new FrameworkException("EXCEL读写错误,请检查模板EXCEL的配置内容");
				}
				// Keeps the text after the first "(" up to the ")" that follows, if any, so
				// "name(code)" and "name(code) x" both give "code".
				strTemp = strTemp.substring(strTemp.indexOf("(") + 1);
				if(strTemp.indexOf(")") != -1) {
					strTemp = strTemp.substring(0, strTemp.indexOf(")"));
				}
				listTemp.add(strTemp);
			}
		}
		if(listTemp.size() < 1) {
			throw new FrameworkException("EXCEL读写错误,请检查模板EXCEL的配置内容");
		}
		return listTemp;
		} finally {
			workBook.close();
		}
	}
	
	/**
	 * 读取EXCEL数据行,clz不为空时按头信息转换为对象,否则返回Map列表
	 */
	public static <T> List<T> readExcelRowData(File file, Class clz) throws ReadException, FrameworkException, ParserException, ExcelException, InstantiationException, IllegalAccessException, InvocationTargetException{
		Workbook workBook = FastExcel.createReadableWorkbook(file);
		workBook.open(); 
		try {
		
		List<T> listTemp = new ArrayList<T>();
		// The header is read through a separate open of the same file, before this workbook's
		// sheet is used.
		List<String> listHead = readExcelHeadData(file);
		Sheet sheet = workBook.getSheet(0);
		// The row loop starts one past the first row, which skips the header, and stops before
		// getLastRow.
		for (int jj = sheet.getFirstRow() + 1; jj < sheet.getLastRow(); jj++) {
			Map excelMap = new HashMap();
			List<String> listRow = new ArrayList<String>();
			// This loop runs up to getLastColumn inclusive, like the header loop. A column whose
			// header cell is blank has no key and is skipped; k counts the header keys passed,
			// which is the column's index in listHead.
			for (int j = sheet.getFirstColumn(), k = 0; j <= sheet.getLastColumn(); j++) {
				if(StringUtils.getString(sheet.getCell(0, j)).equals("")) {
					continue;
				}
				String cellTemp = StringUtils.getString(sheet.getCell(jj, j));
				if(!cellTemp.equals("")) {
					listRow.add(sheet.getCell(jj, j));
					excelMap.put(listHead.get(k), sheet.getCell(jj, j));
				}
				k++;
			}
			// Each row becomes a map from header key to cell text. It is stored as T until the
			// optional bean copy below.
			listTemp.add((T)excelMap);
		}
		List<T> listObject = new ArrayList<T>();
		// With no class given, the raw maps are returned. Otherwise each map is copied onto a new
		// instance by property name, and those instances replace the list contents.
		if(listTemp.size() > 0 && clz != null){
			for (int i=0; i<listTemp.size(); i++) {
				T t = (T)clz.newInstance();
				BeanUtils.copyProperties(t, listTemp.get(i));
				listObject.add(t);
			}
			listTemp.clear();
			listTemp.addAll(listObject);
		}
		return listTemp;
		} finally {
			workBook.close();
		}
	}
	
	public static void main(String[] args) throws FrameworkException, ReadException, ParserException, ExcelException, InstantiationException, IllegalAccessException, InvocationTargetException {
		System.out.println(StringUtils.toString(readExcelRowData(new File("d:/test.xls"), null)));
		List<VO> list = readExcelRowData(new File("d:/test.xls"), VO.class);
		for (VO vo : list) {
			System.out.println(StringUtils.toString(vo));
		}
	}
}
