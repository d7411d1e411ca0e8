/*
 * Adapts UpLoadUtils to the Struts COSMultiPartRequest interface. setRequest must come first;
 * parse then looks up the named UpLoadUtils bean, runs the upload and keeps the resulting
 * UpLoadedFiles. Every file and parameter getter reads that result, so before a successful parse
 * they throw NullPointerException. The per-field getters return parallel arrays in the order the
 * field's files were stored, or null when the field has no file.
 */
package com.java.framework.ext.upload;

import com.java.framework.core.engine.context.FrameworkContext;
import com.java.framework.core.exception.FrameworkException;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.dispatcher.multipart.COSMultiPartRequest;

public class StrutsCosPlugins implements COSMultiPartRequest {
	private UpLoadUtils uploads = null;
	private UpLoadedFiles up = null;
	private HttpServletRequest request = null;
	private String defalutBean = "";
	/**
	 * Error messages from parse; getErrors and getList expose this same list.
	 */
	private List<String> list = new ArrayList<String>();

	public StrutsCosPlugins() {
		super();
	}

	public StrutsCosPlugins(String defalut) {
		super();
		this.defalutBean = defalut;
	}

	@SuppressWarnings("rawtypes")
	public List getErrors() {
		return list;
	}

	public String[] getContentType(String fieldName) {
		// Example: a field with two files yields a two-element array, and a single-file field
		// yields one element because getUploadFiles wraps it.
		UploadFile[] files = up.getUploadFiles(fieldName);
		if (files == null) {
			return null;
		}
		String[] types = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			types[i] = files[i].getFileContentType();
		}
		return types;
	}

	public File[] getFile(String fieldName) {
		UploadFile[] files = up.getUploadFiles(fieldName);
		if (files == null) {
			return null;
		}
		File[] fileObjects = new File[files.length];
		for (int i = 0; i < files.length; i++) {
			fileObjects[i] = files[i].getFileObject();
		}
		return fileObjects;
	}

	public String[] getFileNames(String fieldName) {
		UploadFile[] files = up.getUploadFiles(fieldName);
		if (files == null) {
			return null;
		}
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getFileName();
		}
		return names;
	}

	public Enumeration<String> getFileParameterNames() {

		return up.getFileParameterNames();
	}

	/**
	 * Gives the names the files were saved under after the rename policy ran, unlike getFileNames,
	 * which gives the names sent by the client.
	 */
	public String[] getFilesystemName(String fieldName) {
		UploadFile[] files = up.getUploadFiles(fieldName);
		if (files == null) {
			return null;
		}
		String[] saveNames = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			saveNames[i] = files[i].getSaveFileName();
		}
		return saveNames;
	}

	public String getParameter(String name) {

		return up.getParameter(name);
	}

	public Enumeration<String> getParameterNames() {

		return up.getParameterNames();
	}

	public String[] getParameterValues(String name) {

		return up.getParameterValues(name);
	}

	public void parse(String strInClass) throws FrameworkException {
		// The bean name is also stored as beanConfig, which uploadFile copies onto every
		// UploadFile.
		uploads = (UpLoadUtils) FrameworkContext.getBean(strInClass);
		uploads.setBeanConfig(strInClass);
		try {
			up = uploads.uploadFile(request);
		} catch (FrameworkException e) {
			// The message is recorded for getErrors, then rethrown in a new FrameworkException.
			list.add(e.getMessage());
			throw new FrameworkException(e.getMessage());
		}
		return;

	}

	public UpLoadedFiles getUpLoadedFiles() {
		return up;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	@SuppressWarnings("rawtypes")
	public Map getParameterMap() {
		return up.getParameterMap();
	}

	public String getDefalutBean() {
		return defalutBean;
	}

	public void setDefalutBean(String defalutBean) {
		this.defalutBean = defalutBean;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}
}
