/*
 * Serializable record describing one stored file: the request field it came from, the client and
 * stored names, paths, type, extension and size in both raw and text form. It holds no logic, so
 * savePath, saveFileName and fileObject, or fileSize and fileLength, agree only if the code
 * filling them sets them that way. The beanConfig name and the two flags are kept here for whoever
 * reads the record.
 */
package com.java.framework.ext.upload;

import java.io.File;
import java.io.Serializable;

/**
 * 上传(或生成)后保存的文件信息,供下载、excel解析与FTP上传使用
 */
public class UploadFile implements Serializable {
	private static final long serialVersionUID = 1L;
	private String requestName;// 请求中的字段名
	private String relativePath;// 相对保存路径
	private String fileContentType;// 文件类型
	private String fileName;// 原文件名
	private String beanConfig;// 上传配置的bean名称
	/**
	 * Text form like the output of StringUtils.getFileSize, e.g. 1536 bytes as "1.5KB"; fileLength
	 * holds the raw count.
	 */
	private String fileSize;// 文件大小(可读文本)
	private String saveFileName;// 保存的文件名
	private String savePath;// 保存路径(含文件名)
	private boolean contextPath;// 是否WEB项目中的相对路径
	private String fileExt;// 扩展名
	private long fileLength;// 文件字节数
	/**
	 * File serializes as its path, so a copy of this object carries the path, not the file
	 * contents.
	 */
	private File fileObject;// 保存的文件
	/**
	 * Only a flag; nothing in this class deletes the file.
	 */
	private boolean tempFile;// 是否临时文件(需删除)

	public String getRequestName() {
		return requestName;
	}

	public void setRequestName(String requestName) {
		this.requestName = requestName;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public String getFileContentType() {
		return fileContentType;
	}

	public void setFileContentType(String fileContentType) {
		this.fileContentType = fileContentType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getBeanConfig() {
		return beanConfig;
	}

	public void setBeanConfig(String beanConfig) {
		this.beanConfig = beanConfig;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getSaveFileName() {
		return saveFileName;
	}

	public void setSaveFileName(String saveFileName) {
		this.saveFileName = saveFileName;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public boolean isContextPath() {
		return contextPath;
	}

	public void setContextPath(boolean contextPath) {
		this.contextPath = contextPath;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public File getFileObject() {
		return fileObject;
	}

	public void setFileObject(File fileObject) {
		this.fileObject = fileObject;
	}

	public boolean isTempFile() {
		return tempFile;
	}

	public void setTempFile(boolean tempFile) {
		this.tempFile = tempFile;
	}
}
