/*
 * Post-processes the files of one upload: parseUpLoadFiles walks each UploadFile, optionally
 * checks it against a template resolved in the web application, reads its rows into objects of
 * excelObject's class, and sets each file's temp flag from needDetete. Every switch is a setter
 * that must be set before the call, and excelObject serves only for its class. Rows from all files
 * are merged into one list on UpLoadedFiles.
 */
package com.java.framework.ext.upload;

import com.java.framework.core.engine.context.FrameworkContext;
import com.java.framework.core.exception.FrameworkException;
import com.java.framework.ext.excel.annotation.print.ReadExcelInfo;
import com.java.framework.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.springframework.web.context.support.ServletContextResource;

public class ExcelAnalyser {
	protected boolean needDetete = false;// 是否需要删除excel文件
	protected boolean needAnalysis = false;// 是否需要进行解析excel
	protected String excelTempPath;// excel模板路径
	protected Object excelObject;// 返回对象
	private boolean needCheakUploadFile = false;// 是否需要验证上传的文件 和模板是否一致

	public boolean isNeedDetete() {
		return needDetete;
	}

	public void setNeedDetete(boolean needDetete) {
		this.needDetete = needDetete;
	}

	public boolean isNeedAnalysis() {
		return needAnalysis;
	}

	public void setNeedAnalysis(boolean needAnalysis) {
		this.needAnalysis = needAnalysis;
	}

	public String getExcelTempPath() {
		return excelTempPath;
	}

	public void setExcelTempPath(String excelTempPath) {
		this.excelTempPath = excelTempPath;
	}

	public Object getExcelObject() {
		return excelObject;
	}

	public void setExcelObject(Object excelObject) {
		this.excelObject = excelObject;
	}

	/**
	 * Turns quotes, backslashes and double slashes in excelTempPath into single slashes, stores
	 * the result back in the field, and resolves it inside the servlet context. A blank,
	 * unresolvable or missing template throws FrameworkException.
	 */
	private File getExcelFile() {
		excelTempPath = StringUtils.replace(excelTempPath, "\"", "/");
		excelTempPath = StringUtils.replace(excelTempPath, "\\", "/");
		excelTempPath = StringUtils.replace(excelTempPath, "//", "/");
		excelTempPath = StringUtils.getString(excelTempPath);
		if (excelTempPath.equals("")) {
			throw new FrameworkException("请检查配置文件 没有配置解析的excel模板路径");
		}
		ServletContext sc = FrameworkContext.getServletContext();
		ServletContextResource scr = new ServletContextResource(sc,
				excelTempPath);
		File excelFile = null;
		try {
			excelFile = scr.getFile();
		} catch (IOException e) {
			e.printStackTrace();
			throw new FrameworkException("请检查excel模板文件 没有找到excel模板");
		}
		if (!excelFile.exists()) {
			throw new FrameworkException("请检查excel模板文件 没有找到excel模板");
		}
		return excelFile;
	}

	/**
	 * 读取excel获取excel里面的数据
	 * 
	 * @param uploadExcelFile
	 *            被上传的Excel文件
	 * @throws FrameworkException
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private <T> List<T> getExcelInfo(File uploadExcelFile)
			throws FrameworkException {
		if (needCheakUploadFile) {
			try {
				ReadExcelInfo.cheakExcelFile(getExcelFile(), uploadExcelFile);
			} catch (Exception e1) {
				e1.printStackTrace();
				throw new FrameworkException(e1.getMessage());
			}
		}
		List<T> list = null;
		// With excelObject null, a null class is passed to readExcelData.
		Class clz = excelObject == null ? null : excelObject.getClass();
		// Any failure in the check or the read is rethrown as a FrameworkException carrying only
		// the message.
		try {
			list = ReadExcelInfo.readExcelData(uploadExcelFile, clz);
		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e.getMessage());
		}
		return list;
	}

	/**
	 * 决定删除上传的excel文件
	 */
	private void deleteExcelFile(UploadFile ups) {
		// Deletes nothing itself; it only copies needDetete onto the upload's temp flag.
		if (needDetete) {
			ups.setTempFile(true);
		} else {
			ups.setTempFile(false);
		}

	}

	/**
	 * 进行解析上传的Excel
	 * 
	 * @param uploadExcelFile
	 *            被上传的Excel文件
	 * @return T对象集合
	 * @throws FrameworkException
	 */
	private <T> List<T> parseUpLoadExcel(File uploadExcelFile)
			throws FrameworkException {
		// Returning null here makes parseUpLoadFiles skip the file's rows.
		if (!needAnalysis) {
			return null;
		}
		return getExcelInfo(uploadExcelFile);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public UpLoadedFiles parseUpLoadFiles(UpLoadedFiles upLoad)
			throws FrameworkException {

		List excelObjectList = new ArrayList();
		List<UploadFile> upFiles = upLoad.getUpLoadFiles();
		// A failure on one file stops the loop, and files already processed keep their temp flag.
		for (UploadFile ups : upFiles) {
			List parsed = parseUpLoadExcel(ups.getFileObject());
			if (parsed != null) {
				excelObjectList.addAll(parsed);
			}
			deleteExcelFile(ups);
		}
		// With no rows, excelObjectList on upLoad stays as it was, which is null for a fresh
		// UpLoadedFiles.
		if (excelObjectList.size() > 0) {
			upLoad.setExcelObjectList(excelObjectList);
		}
		return upLoad;
	}

	public boolean isNeedCheakUploadFile() {
		return needCheakUploadFile;
	}

	public void setNeedCheakUploadFile(boolean needCheakUploadFile) {
		this.needCheakUploadFile = needCheakUploadFile;
	}

	
}
