/*
 * Description of one uploaded file after it was written: the saved File, the client's name, the
 * content type and the byte count, all set once in the constructor with no setters.
 */
package com.java.framework.ext.upload;

import java.io.File;

/**
 * 一个已写入磁盘的上传文件(BaseMultipartRequest解析所得)
 */
public class UploadedFile {
	private String originalFileName;// 客户端的文件名
	private String contentType;// 文件类型
	private File file;// 保存后的文件
	private long size;// 字节数

	public UploadedFile(File file, String originalFileName, String contentType, long size) {
		this.file = file;
		this.originalFileName = originalFileName;
		this.contentType = contentType;
		this.size = size;
	}

	/**
	 * 保存后的文件名(经重命名策略后可能与原文件名不同)
	 */
	public String getFilesystemName() {
		// Derived from the saved File on each call, so it reflects any rename done before
		// construction and needs file to be non-null.
		return file.getName();
	}

	public String getOriginalFileName() {
		return originalFileName;
	}

	public String getContentType() {
		return contentType;
	}

	public File getFile() {
		return file;
	}

	public long getSize() {
		return size;
	}
}
