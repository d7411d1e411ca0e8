/*
 * Holds the result of one upload. Most parameter and file accessors delegate to the stored
 * BaseMultipartRequest, so setMyUpload must be called before them. getUploadFile and
 * getUploadFiles instead read the field-keyed map, which holds an UploadFile or an UploadFile[].
 * Excel rows merged by ExcelAnalyser sit in excelObjectList.
 */
package com.java.framework.ext.upload;

import com.java.framework.util.MapUtils;
import com.java.framework.util.StringUtils;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "rawtypes" })
public class UpLoadedFiles {
	private Map<String, Object> uploadFileMap = null;
	private BaseMultipartRequest myUpload;
	private List<UploadFile> upLoadFiles = null;
	private List<?> excelObjectList = null;

	public String[] getParameterValues(String name) {
		return myUpload.getParameterValues(name);
	}

	public String getParameter(String name) {
		name = StringUtils.getString(name);
		// When getString yields an empty string, null is returned without asking the parser.
		if (name.equals("")) {
			return null;
		}
		return myUpload.getParameter(name);
	}

	public Hashtable getParameters() {
		return myUpload.getParameters();
	}

	public List<UploadFile> getUpLoadFiles() {
		return upLoadFiles;
	}

	public void setUpLoadFiles(List<UploadFile> upLoadFiles) {
		this.upLoadFiles = upLoadFiles;
	}

	public Enumeration<String> getParameterNames() {
		return myUpload.getParameterNames();
	}

	public String[] getFilesystemName() {
		return myUpload.getFilesystemNames();
	}

	public Map getParameterMap() {
		return this.myUpload.getParameterMap();
	}

	public File getFile(String name) {

		return myUpload.getFile(name);
	}

	// Casts the map value, so a multi-file field, stored as an array, fails here with
	// ClassCastException; use getUploadFiles for such fields.
	public UploadFile getUploadFile(String name) {
		MapUtils mapUtil = new MapUtils(uploadFileMap);
		return (UploadFile) mapUtil.get(name, null);
	}

	public UploadFile[] getUploadFiles(String name) {
		MapUtils mapUtil = new MapUtils(uploadFileMap);
		Object obj = mapUtil.get(name, null);
		if (obj != null) {
			// Handles both shapes: an array is returned as is, and a single UploadFile is wrapped
			// in a one-element array; a null lookup gives null.
			if (obj.getClass().isArray()) {
				return (UploadFile[]) obj;
			} else {
				UploadFile[] upArray = new UploadFile[1];
				upArray[0] = (UploadFile) obj;
				return upArray;
			}
		}
		return null;

	}

	public Enumeration<String> getFileParameterNames() {
		return myUpload.getFileNames();
	}

	public BaseMultipartRequest getMyUpload() {
		return myUpload;
	}

	public void setMyUpload(BaseMultipartRequest myUpload) {
		this.myUpload = myUpload;
	}

	// The caller chooses the element type and it is not checked; a wrong T fails only when the
	// elements are used.
	@SuppressWarnings("unchecked")
	public <T> List<T> getExcelObjectList() {
		return (List<T>) excelObjectList;
	}

	public <T> void setExcelObjectList(List<T> excelObjectList) {
		this.excelObjectList = excelObjectList;
	}

	public Map<String, Object> getUploadFileMap() {
		return uploadFileMap;
	}

	public void setUploadFileMap(Map<String, Object> uploadFileMap) {
		this.uploadFileMap = uploadFileMap;
	}
}
