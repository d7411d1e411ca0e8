/*
 * Mutable settings for an Excel export: ordered column headers, a per-field value-to-label map,
 * the output name, path and sheet, and optional paging by row count. The getters return the stored
 * maps themselves, so callers can fill the header map in place.
 */
package com.java.framework.ext.excel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ExcelExtractor导出excel的配置
 */
public class ExcelBean {
	/**
	 * LinkedHashMap keeps insertion order, so columns come out in the order the fields were added.
	 */
	private Map<String, String> excelHeadMap = new LinkedHashMap<String, String>();// 表头 字段->表头名称(有序)
	private String outPutName;// 输出文件名
	private int pageSize;// 每页行数
	/**
	 * Unlike the header map this starts null, so readers must check it before a lookup.
	 */
	private Map<String, Map<String, String>> params;// 字段->(值->显示文本)
	private String path;// 输出路径
	private String sheetName;// 工作表名称
	private boolean pagin = false;// 是否分页

	public Map<String, String> getExcelHeadMap() {
		return excelHeadMap;
	}

	public void setExcelHeadMap(Map<String, String> excelHeadMap) {
		this.excelHeadMap = excelHeadMap;
	}

	public String getOutPutName() {
		return outPutName;
	}

	public void setOutPutName(String outPutName) {
		this.outPutName = outPutName;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public Map<String, Map<String, String>> getParams() {
		return params;
	}

	public void setParams(Map<String, Map<String, String>> params) {
		this.params = params;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	public boolean isPagin() {
		return pagin;
	}

	public void setPagin(boolean pagin) {
		this.pagin = pagin;
	}
}
