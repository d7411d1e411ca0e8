/*
 * Runs one multipart upload. A fresh BaseMultipartRequest gets the type filters and rename policy.
 * The target directory is built from savaBasePath, optional date folders, and either the servlet
 * context or root, and is created if needed before the parser saves the files. Each saved file is
 * wrapped in an UploadFile and recorded both in a flat list and in a map keyed by form field,
 * which holds an UploadFile or, for multi-file fields, an UploadFile[]. The optional ExcelAnalyser
 * runs last. Each call overwrites myUpload, savaBasePath and uploadPath on the instance.
 */
package com.java.framework.ext.upload;

import com.java.framework.core.engine.context.FrameworkContext;
import com.java.framework.core.exception.FrameworkException;
import com.java.framework.util.DateUtil;
import com.java.framework.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.support.ServletContextResource;

/**
 * 上传工具 提供文件上传 提供excel解析
 */
public class UpLoadUtils extends UpLoadBase {
	private static final Log LOG = LogFactory.getLog(UpLoadUtils.class);
	private String beanConfig = "";
	private Map<String, Object> contentType; // 上传文件类型
	/**
	 * 上传文件路径
	 */
	String uploadPath = "";

	/**
	 * 多文件上传 根据配置文件进行上传 如果配置了excel解析类 则对上传的excel进行解析
	 * 解析结果通过UpLoadedFiles.getExcelObjectList()获取
	 * 
	 * @return 上传文件对象以及excel解析结果的包装类
	 */
	public UpLoadedFiles uploadFile(HttpServletRequest request)
			throws FrameworkException {
		UpLoadedFiles upLoad = new UpLoadedFiles();

		try {
			this.myUpload = new BaseMultipartRequest();
			this.myUpload.setAllowFile(this.allowedFiles);
			this.myUpload.setNotAllowFile(this.deniedFiles);
			this.myUpload.setPolicy(baseNamePolicy);
			// Quotes become slashes and double slashes collapse; a trailing slash is added so file
			// names can be appended directly, e.g. upload becomes upload/.
			this.savaBasePath = StringUtils.replace(this.savaBasePath, "\"",
					"/");

			this.savaBasePath = StringUtils.replace(this.savaBasePath, "//",
					"/");
			if (!StringUtils.isEndWith(savaBasePath, "/")) {
				savaBasePath += "/";
			}
			String savePath = this.savaBasePath;
			if (this.datePackage) {
				// The date path from DateUtil is appended under the base path and normalised the
				// same way.
				savePath += DateUtil.getDatePath(DateUtil.getNow());
				savePath = (StringUtils.replace(savePath, "\"", "/"));
				savePath = (StringUtils.replace(savePath, "//", "/"));
				if (!StringUtils.isEndWith(savePath, "/")) {
					savePath += "/";
				}
			}
			// ServletContextResource must map the path to a file system path; otherwise getFile
			// throws IOException, which is rethrown as FrameworkException.
			if (this.contextPath) {
				ServletContext sc = FrameworkContext.getServletContext();
				ServletContextResource scr = new ServletContextResource(sc,
						savePath);
				uploadPath = scr.getFile().getAbsolutePath();
			} else {
				// Example: root D: and savePath upload/ give D:/upload/.
				String rootPosition = StringUtils.getString(this.root, "C");
				if (!StringUtils.isEndWith(rootPosition, "/")) {
					rootPosition += "/";
				}
				uploadPath = rootPosition + savePath;
			}
			LOG.debug("\ncontextPath=" + this.contextPath + "\troot="
					+ this.getRoot() + "\tuploadPath=" + uploadPath);
			File temUploadPath = new File(uploadPath);
			// Missing directories, including date folders, are created before saving.
			if (!temUploadPath.exists()) {
				temUploadPath.mkdirs();
			}
			// maxFileSize is in kilobytes, so it is scaled to bytes here.
			this.myUpload.MultipartUpLoad(request, uploadPath, maxFileSize
					* 1024, this.enCode);
			// 上传多文件 xls
			upLoad.setMyUpload(this.myUpload);

			List<UploadFile> fileList = new ArrayList<UploadFile>();
			Map<String, Object> uploadFileMap = new HashMap<String, Object>();
			Enumeration files = this.myUpload.getFileNames();
			while (files.hasMoreElements()) {
				String name = (String) files.nextElement();
				// Multi-file fields store an UploadFile[] in the map, while each element is also
				// added to the flat list.
				if ((myUpload.isArray(name))) {
					UploadedFile[] upeds = myUpload.getUploadedFile(name);
					UploadFile[] ups = new UploadFile[upeds.length];
					for (int i = 0; i < ups.length; i++) {
						String filename = upeds[i].getFilesystemName();
						String originalFilename = upeds[i]
								.getOriginalFileName();
						String type = upeds[i].getContentType();

						File f = upeds[i].getFile();
						long size = upeds[i].getSize();
						UploadFile up = new UploadFile();
						up.setBeanConfig(this.beanConfig);
						up.setRequestName(name);
						up.setRelativePath(savePath);
						up.setFileContentType(type);
						up.setFileName(originalFilename);
						up.setContextPath(this.contextPath);
						up.setFileSize(StringUtils.getFileSize(size));
						up.setSaveFileName(filename);
						// savePath is the path before context or root resolution plus the saved
						// name; fileObject is the real file on disk.
						up.setSavePath(savePath + filename);
						up.setFileExt(StringUtils.getFileEXT(filename));
						up.setFileLength(size);
						up.setFileObject(f);
						ups[i] = up;
						fileList.add(up);
					}
					uploadFileMap.put(name, ups);
				} else {
					// Single-file fields are read directly from the parser and stored as one
					// UploadFile.
					String filename = myUpload.getFilesystemName(name);
					String originalFilename = myUpload.getOriginalFileName(name);
					String type = myUpload.getContentType(name);
					File f = myUpload.getFile(name);
					long size = myUpload.getFileSize(name);
					UploadFile up = new UploadFile();
					up.setRequestName(name);
					up.setRelativePath(savePath);
					up.setFileContentType(type);
					up.setFileName(originalFilename);
					up.setBeanConfig(this.beanConfig);
					up.setFileSize(StringUtils.getFileSize(size));
					up.setSaveFileName(filename);
					up.setSavePath(savePath + filename);
					up.setContextPath(this.contextPath);
					up.setFileExt(StringUtils.getFileEXT(filename));
					up.setFileLength(size);
					up.setFileObject(f);
					uploadFileMap.put(name, up);
					fileList.add(up);
				}
			}
			upLoad.setUploadFileMap(uploadFileMap);
			upLoad.setUpLoadFiles(fileList);
		} catch (IOException lEx) {
			lEx.printStackTrace();
			throw new FrameworkException(lEx.getMessage());
		}
		// Analysis runs outside the try, so its FrameworkException reaches the caller after the
		// files are already saved.
		if (excelAnalyser != null) {
			excelAnalyser.parseUpLoadFiles(upLoad);
		}
		return upLoad;
	}

	public String getBeanConfig() {
		return beanConfig;
	}

	public void setBeanConfig(String beanConfig) {
		this.beanConfig = beanConfig;
	}

	public Map<String, Object> getContentType() {
		return contentType;
	}

	public void setContentType(Map<String, Object> contentType) {
		this.contentType = contentType;
	}
}
