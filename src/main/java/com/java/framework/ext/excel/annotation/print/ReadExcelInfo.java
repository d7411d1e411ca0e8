package com.java.framework.ext.excel.annotation.print;

import com.java.framework.core.exception.FrameworkException;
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

public class ReadExcelInfo {
	public static List<String> findExcelHeadRow(String strPath) throws ParserException, ExcelException, ReadException, FrameworkException {
		return readExcelRowData(new File(strPath), 0);
	}
	public static List<String> findExcelHeadRow(File file) throws ParserException, ExcelException, ReadException, FrameworkException {
		return readExcelRowData(file, 0);
	}
	
	/**
	 * 校验上传的EXCEL文件首行与模板文件首行是否一致
	 */
	public static void cheakExcelFile(File tempFile, File uploadFile) throws FrameworkException, ParserException, ReadException {
		List<String> tempList = null;
		List<String> uploadList = null;
		try {
			tempList = findExcelHeadRow(tempFile);
			uploadList = findExcelHeadRow(uploadFile);
		} catch (Exception e) {
			throw new FrameworkException("上传的EXCEL文件与模板excel文件不匹配 请检查重新上传");
		}
		if(tempList.size() != uploadList.size()) {
			throw new FrameworkException("上传的EXCEL文件与模板excel文件不匹配 请检查重新上传");
		}
		// Checks presence only. Duplicated names could let lists of equal size differ yet still
		// pass.
		if(!uploadList.containsAll(tempList)) {
			throw new FrameworkException("上传的EXCEL文件与模板excel文件不匹配 请检查重新上传");
		}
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
		// Reads only row 0, up to getLastColumn inclusive (POI 3.1 writes it one short for an even
		// column count; getCell answers null past the data), and drops blank cells.
		for (int j = sheet.getFirstColumn(); j <= sheet.getLastColumn(); j++) {
			String cellTemp = StringUtils.getString(sheet.getCell(0, j));
			if(!cellTemp.equals("")) {
				listTemp.add(sheet.getCell(0, j));
			}
		}
		// An all-blank first row throws; the workbook is still closed.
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
				// A non-blank header cell without "(" makes the whole header invalid.
				if(strTemp.indexOf("(") == -1) {
					throw new FrameworkException("EXCEL读写错误,请检查模板EXCEL的配置内容");
				}
				// Takes the text after the first "(" up to the ")" that follows, if any.
				// "name(code)" and "name(code)*" become "code".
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
	public static <T> List<T> readExcelData(File file, Class clz) throws ReadException, FrameworkException, ParserException, ExcelException, InstantiationException, IllegalAccessException, InvocationTargetException{
		Workbook workBook = FastExcel.createReadableWorkbook(file);
		workBook.open(); 
		try {
		
		List<T> listTemp = new ArrayList<T>();
		List<String> listHead = readExcelHeadData(file);
		Sheet sheet = workBook.getSheet(0);
		// The first row is the header, so data starts one row below it. The loop stops before
		// getLastRow.
		for (int jj = sheet.getFirstRow() + 1; jj < sheet.getLastRow(); jj++) {
			Map excelMap = new HashMap();
			List<String> listRow = new ArrayList<String>();
			// Runs up to getLastColumn inclusive. A column whose header cell is blank has no key and
			// is skipped; k counts the header keys passed, which is the column's index in listHead.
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
			listTemp.add((T)excelMap);
		}
		List<T> listObject = new ArrayList<T>();
		// Maps are returned when clz is null. Otherwise each map's entries are copied onto a new
		// clz instance by property name.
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
}
