/*
 * Parses a multipart form request with the COS MultipartParser, storing ordinary field values by
 * name and writing each chosen file into a target directory. MultipartUpLoad must run before any
 * getter, because the getters only read the two maps it fills; before that they return null, zero
 * or empty results. File extensions are checked against optional allow and deny lists before
 * writing, and a rejected file stops parsing with an IOException while files written earlier stay
 * on disk. Single-value getters read the first value or first file of a field, and the array
 * getters return all of them in arrival order.
 */
package com.java.framework.ext.upload;

import com.java.framework.util.StringUtils;
import com.oreilly.servlet.multipart.FilePart;
import com.oreilly.servlet.multipart.MultipartParser;
import com.oreilly.servlet.multipart.ParamPart;
import com.oreilly.servlet.multipart.Part;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * 基于COS的multipart解析:表单字段保存在parameters中,文件按重命名策略写入保存目录,
 * 同一字段可上传多个文件
 */
public class BaseMultipartRequest {
	private String allowFile;// 允许上传的扩展名 逗号分隔
	private String notAllowFile;// 不允许上传的扩展名 逗号分隔
	private BaseFileRename policy;// 文件重命名策略
	/**
	 * Field name to its values in arrival order.
	 */
	private Hashtable<String, Vector<String>> parameters = new Hashtable<String, Vector<String>>();
	/**
	 * LinkedHashMap keeps file fields in the order they first appeared, which getFileNames and
	 * getFilesystemNames follow.
	 */
	private Map<String, List<UploadedFile>> files = new LinkedHashMap<String, List<UploadedFile>>();

	public void setAllowFile(String allowFile) {
		this.allowFile = allowFile;
	}

	public void setNotAllowFile(String notAllowFile) {
		this.notAllowFile = notAllowFile;
	}

	public void setPolicy(BaseFileRename policy) {
		this.policy = policy;
	}

	/**
	 * 解析请求并把文件保存到saveDirectory
	 * @param maxPostSize 请求的最大字节数,超出时抛出IOException
	 * @param encoding 字段值与文件名的编码
	 * @throws IOException 请求不是multipart、超出大小或文件类型不允许时
	 */
	public void MultipartUpLoad(HttpServletRequest request, String saveDirectory, long maxPostSize, String encoding)
			throws IOException {
		File dir = new File(saveDirectory);
		// Checked before parsing, so an unusable directory fails before any of the request body is
		// read.
		if (!dir.isDirectory() || !dir.canWrite()) {
			throw new IOException("不是可写的目录: " + saveDirectory);
		}
		// The parser takes an int limit, so a larger maxPostSize is capped at Integer.MAX_VALUE
		// instead of wrapping to a negative number in the cast, e.g. a 3 GB limit.
		MultipartParser parser = new MultipartParser(request, (int) Math.min(maxPostSize, Integer.MAX_VALUE), true, true,
				encoding);
		Part part;
		while ((part = parser.readNextPart()) != null) {
			String name = part.getName();
			if (part.isParam()) {
				// Repeated fields append, so a field sent twice keeps both values in order.
				Vector<String> values = parameters.get(name);
				if (values == null) {
					values = new Vector<String>();
					parameters.put(name, values);
				}
				values.addElement(((ParamPart) part).getStringValue(encoding));
			} else if (part.isFile()) {
				FilePart filePart = (FilePart) part;
				String originalFileName = filePart.getFileName();
				if (originalFileName == null) {
					continue;// 未选择文件的字段
				}
				// Checked before writing, so a rejected type never reaches the directory, and the
				// exception ends the loop over the remaining parts.
				checkFileType(originalFileName);
				// The policy is applied inside writeTo, which is why the file name is read again
				// afterwards.
				filePart.setRenamePolicy(policy);
				long size = filePart.writeTo(dir);
				// writeTo后getFileName为重命名后的名称
				UploadedFile uploaded = new UploadedFile(new File(dir, filePart.getFileName()), originalFileName,
						filePart.getContentType(), size);
				// Each field keeps a list, so several files under one name are all kept.
				List<UploadedFile> list = files.get(name);
				if (list == null) {
					list = new ArrayList<UploadedFile>();
					files.put(name, list);
				}
				list.add(uploaded);
			}
		}
	}

	/**
	 * 扩展名不在允许列表(已配置时)或在禁止列表中时拒绝上传
	 */
	private void checkFileType(String fileName) throws IOException {
		// With no allow list any extension passes the first test and only the deny list applies;
		// e.g. allowFile "xls,xlsx" with file "a.XLS" gives ext "XLS", which matches ignoring
		// case.
		String ext = StringUtils.getFileEXT(fileName);
		if (StringUtils.hasText(allowFile) && !inList(allowFile, ext)) {
			throw new IOException("不允许上传的文件类型: " + fileName);
		}
		if (StringUtils.hasText(notAllowFile) && inList(notAllowFile, ext)) {
			throw new IOException("不允许上传的文件类型: " + fileName);
		}
	}

	private boolean inList(String list, String ext) {
		// Entries may be separated by commas, semicolons, pipes or spaces, and dots are removed,
		// so ".xls" and "xls" both match "xls".
		for (String s : StringUtils.split(list, ",;| ")) {
			if (StringUtils.trimText(s).replace(".", "").equalsIgnoreCase(ext)) {
				return true;
			}
		}
		return false;
	}

	private UploadedFile first(String name) {
		List<UploadedFile> list = files.get(name);
		// Lists are created only on the first add, so a stored list always holds at least one
		// element for get(0).
		return list == null ? null : list.get(0);
	}

	public Enumeration<String> getFileNames() {
		return Collections.enumeration(files.keySet());
	}

	/**
	 * 同一字段是否上传了多个文件
	 */
	public boolean isArray(String name) {
		List<UploadedFile> list = files.get(name);
		// True only for two or more files; a single file or an unknown field gives false.
		return list != null && list.size() > 1;
	}

	public UploadedFile[] getUploadedFile(String name) {
		List<UploadedFile> list = files.get(name);
		// Returns a new array each call, or null when the field sent no file.
		return list == null ? null : list.toArray(new UploadedFile[list.size()]);
	}

	public String getFilesystemName(String name) {
		UploadedFile f = first(name);
		return f == null ? null : f.getFilesystemName();
	}

	public String getOriginalFileName(String name) {
		UploadedFile f = first(name);
		return f == null ? null : f.getOriginalFileName();
	}

	public String getContentType(String name) {
		UploadedFile f = first(name);
		return f == null ? null : f.getContentType();
	}

	public File getFile(String name) {
		UploadedFile f = first(name);
		return f == null ? null : f.getFile();
	}

	public long getFileSize(String name) {
		UploadedFile f = first(name);
		// An unknown field reports 0, the same as a zero-byte file.
		return f == null ? 0 : f.getSize();
	}

	/**
	 * 所有上传文件保存后的文件名
	 */
	public String[] getFilesystemNames() {
		// Flattens every field's list, keeping field order first and then upload order.
		List<String> names = new ArrayList<String>();
		for (List<UploadedFile> list : files.values()) {
			for (UploadedFile f : list) {
				names.add(f.getFilesystemName());
			}
		}
		return names.toArray(new String[names.size()]);
	}

	public String getParameter(String name) {
		Vector<String> values = parameters.get(name);
		// Vectors are stored only with a first value added, so firstElement always has one to
		// return.
		return values == null ? null : values.firstElement();
	}

	public String[] getParameterValues(String name) {
		Vector<String> values = parameters.get(name);
		return values == null ? null : values.toArray(new String[values.size()]);
	}

	/**
	 * 字段名->值的Vector
	 */
	public Hashtable<String, Vector<String>> getParameters() {
		// Returns the live table, so changes made by the caller show up in later getParameter
		// calls.
		return parameters;
	}

	public Enumeration<String> getParameterNames() {
		return parameters.keys();
	}

	/**
	 * 字段名->值数组,同HttpServletRequest.getParameterMap
	 */
	public Map<String, String[]> getParameterMap() {
		// Builds a new map on each call, with each value array copied by getParameterValues.
		Map<String, String[]> map = new HashMap<String, String[]>();
		for (String name : parameters.keySet()) {
			map.put(name, getParameterValues(name));
		}
		return map;
	}
}
