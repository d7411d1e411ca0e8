/*
 * Holds the configuration that UpLoadUtils reads on each upload: type filters and rename policy
 * for the multipart parser, encoding, where files go, the size limit and an optional Excel
 * analyser. Setters are public for configuration, while most getters are protected for subclasses.
 */
package com.java.framework.ext.upload;

import java.util.List;

public abstract class UpLoadBase {

	/**
	 * Handed to the parser as its rename policy; see BaseFileRename for how name clashes are
	 * resolved.
	 */
	protected BaseFileRename baseNamePolicy;// 文件重命名接口
	protected String enCode = "utf-8";// 编码
	/**
	 * When set, uploadFile runs it over every saved file after the upload.
	 */
	protected ExcelAnalyser excelAnalyser = null;// excel解析

	protected String allowedFiles; // 允许上传的文件类型
	protected String deniedFiles;// 不允许上传的文件类型
	/**
	 * When false, root is put in front of savaBasePath instead of resolving the path in the
	 * servlet context.
	 */
	protected boolean contextPath = true;// 加载路径 false 是带盘符的绝对路径 true 是WEB项目中的相对路径
	protected String root;// 根路径
	
	/**
	 * uploadFile rewrites this field in place, normalising slashes and adding a trailing slash.
	 */
	protected String savaBasePath;// 保存路径
	protected String viewBasePath;// 显示路径
	/**
	 * Replaced by a new parser on every upload call.
	 */
	protected BaseMultipartRequest myUpload = null;// 上传对象
	protected String fileName = "";// 文件绝对路径
	/**
	 * Captured once when the instance is created, not per upload.
	 */
	protected String TimeStamp = String.valueOf(System.currentTimeMillis());// 毫秒数
	/**
	 * Lower-cased os.name, also read once at creation.
	 */
	protected String system = java.lang.System.getProperty("os.name")
			.toLowerCase();//操作系统
	protected List VName; // 需要浏览的变量名称
	protected boolean datePackage = false;// 按照日期创建路径
	/**
	 * Multiplied by 1024 before reaching the parser, so the default of 5000 allows 5,120,000
	 * bytes.
	 */
	protected long maxFileSize = 5000;//最大上传限度 单位 千字节
	
	protected String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	protected String getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		TimeStamp = timeStamp;
	}

	protected List getVName() {
		return VName;
	}

	public void setVName(List name) {
		VName = name;
	}
	
	protected long getMaxFileSize() {
		return maxFileSize;
	}

	public void setMaxFileSize(long maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	protected String getViewBasePath() {
		return viewBasePath;
	}

	public void setViewBasePath(String viewBasePath) {
		this.viewBasePath = viewBasePath;
	}

	protected String getSavaBasePath() {
		return savaBasePath;
	}

	public void setSavaBasePath(String savaBasePath) {
		this.savaBasePath = savaBasePath;
	}

	protected String getAllowedFiles() {
		return allowedFiles;
	}

	public void setAllowedFiles(String allowedFiles) {
		this.allowedFiles = allowedFiles;
	}

	protected String getDeniedFiles() {
		return deniedFiles;
	}

	public void setDeniedFiles(String deniedFiles) {
		this.deniedFiles = deniedFiles;
	}

	public void setEnCode(String enCode) {
		this.enCode = enCode;
	}

	public void setBaseNamePolicy(BaseFileRename baseNamePolicy) {
		this.baseNamePolicy = baseNamePolicy;
	}

	protected BaseMultipartRequest getMyUpload() {
		return myUpload;
	}

	public void setMyUpload(BaseMultipartRequest myUpload) {
		this.myUpload = myUpload;
	}

	public void setContextPath(boolean contextPath) {
		this.contextPath = contextPath;
	}

	public boolean isDatePackage() {
		return datePackage;
	}

	public void setDatePackage(boolean datePackage) {
		this.datePackage = datePackage;
	}

	public ExcelAnalyser getExcelAnalyser() {
		return excelAnalyser;
	}

	public void setExcelAnalyser(ExcelAnalyser excelAnalyser) {
		this.excelAnalyser = excelAnalyser;
	}

	public BaseFileRename getBaseNamePolicy() {
		return baseNamePolicy;
	}

	public String getEnCode() {
		return enCode;
	}

	public boolean isContextPath() {
		return contextPath;
	}

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public String getSystem() {
		return system;
	}
	
}
