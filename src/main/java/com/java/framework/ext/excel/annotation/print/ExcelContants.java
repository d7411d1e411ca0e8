/*
 * Holds the string keys under which ExcelInfoMap stores template, output and sheet settings taken
 * from the export annotations; every put and get must use the same key.
 */
package com.java.framework.ext.excel.annotation.print;

/**
 * 
 * excel用到常量
 */
public class ExcelContants {
	public final static String EXCEL_FILE_PATH="srcExcelPath";
	public final static String EXCEL_FILE_NAME="fileName";
	public final static String EXCEL_FILE_PATH_TYPE = "isRealPath";//路径类型  是真实路径  还是 相对路径



	public final static String EXCEL_FILE_OUTPUT_NAME="outputName";
	public final static String EXCEL_FILE_OUTPUT_PATH="outputPath";

	public final static String EXCEL_SHEET_NAME="excelSheetName";
	public final static String EXCEL_SHEET_NUM="excelSheetNum";
	public final static String EXCEL_SHEET_PAGIN="isPagin";

}
