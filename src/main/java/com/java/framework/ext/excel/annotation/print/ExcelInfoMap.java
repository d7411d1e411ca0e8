/*
 * Collects the settings of an IExcelTarget annotation, and optionally an IExcelSheetDetail, into a
 * string-keyed map and turns them into checked values and file paths for an export. Each
 * constructor calls the matching init, which fills the map and sets needSheetDetail. The getters
 * read the map through the ExcelContants keys and throw FrameworkException when a required string
 * comes back empty. The path helpers normalise the folder and then resolve it either inside the
 * servlet context or as a plain file path, creating folders or an empty file on the way.
 */
package com.java.framework.ext.excel.annotation.print;

import com.java.framework.core.engine.context.FrameworkContext;
import com.java.framework.core.exception.FrameworkException;
import com.java.framework.core.io.FileControl;
import com.java.framework.ext.excel.annotation.IExcelSheetDetail;
import com.java.framework.ext.excel.annotation.IExcelTarget;
import com.java.framework.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import org.springframework.web.context.support.ServletContextResource;

public class ExcelInfoMap {
	/**
	 * Only the two-argument init sets this to true; ExcelCreator checks it before it reads any
	 * sheet name, page size or paging flag.
	 */
	public boolean needSheetDetail=false;
	
	/**
	 * Holds Strings, Booleans for the path type and paging flag, and an Integer page size, as init
	 * puts them; a map passed to setExcelInfoMap skips init, so needSheetDetail keeps its earlier
	 * value.
	 */
	private Map<String, Object> excelInfoMap = new HashMap<String, Object>();
	

	public Map<String, Object> getExcelInfoMap() {
		return excelInfoMap;
	}

	public void setExcelInfoMap(Map<String, Object> excelInfoMap) {
		this.excelInfoMap = excelInfoMap;
	}
	
	/**
	 * 
	 * @param iExcelTarget
	 */
	public ExcelInfoMap(IExcelTarget iExcelTarget){
		init(iExcelTarget);
	}
	
	
	/**
	 * 
	 * @param iExcelTarget
	 * @param iExcelSheetDetail
	 */
	public ExcelInfoMap(IExcelTarget iExcelTarget,IExcelSheetDetail iExcelSheetDetail){
		init(iExcelTarget,iExcelSheetDetail);
	}

	/**
	 * Overwrites only the five target keys, so sheet keys left by an earlier two-argument init
	 * stay in the map even though needSheetDetail becomes false.
	 */
	public void init(IExcelTarget iExcelTarget){
		excelInfoMap.put(ExcelContants.EXCEL_FILE_PATH, iExcelTarget.srcExcelPath());
		excelInfoMap.put(ExcelContants.EXCEL_FILE_NAME, iExcelTarget.fileName());
		excelInfoMap.put(ExcelContants.EXCEL_FILE_PATH_TYPE, iExcelTarget.isRelativePath());
		excelInfoMap.put(ExcelContants.EXCEL_FILE_OUTPUT_NAME, iExcelTarget.outPutName());
		excelInfoMap.put(ExcelContants.EXCEL_FILE_OUTPUT_PATH, iExcelTarget.outPutPath());
		this.needSheetDetail=false;
	}


	/**
	 * 
	 * @param iExcelTarget
	 * @param iExcelSheetDetail
	 */
	public void init(IExcelTarget iExcelTarget,IExcelSheetDetail iExcelSheetDetail){
		// Stores the same five target keys as the one-argument init, plus sheet name, page size
		// and paging flag.
		excelInfoMap.put(ExcelContants.EXCEL_FILE_PATH, iExcelTarget.srcExcelPath());
		excelInfoMap.put(ExcelContants.EXCEL_FILE_NAME, iExcelTarget.fileName());
		excelInfoMap.put(ExcelContants.EXCEL_FILE_PATH_TYPE, iExcelTarget.isRelativePath());
		excelInfoMap.put(ExcelContants.EXCEL_FILE_OUTPUT_NAME, iExcelTarget.outPutName());
		excelInfoMap.put(ExcelContants.EXCEL_FILE_OUTPUT_PATH, iExcelTarget.outPutPath());
		excelInfoMap.put(ExcelContants.EXCEL_SHEET_NAME, iExcelSheetDetail.sheetName());
		excelInfoMap.put(ExcelContants.EXCEL_SHEET_NUM, iExcelSheetDetail.pageSize());
		excelInfoMap.put(ExcelContants.EXCEL_SHEET_PAGIN, iExcelSheetDetail.isPagin());
		this.needSheetDetail=true;
	}
	

	/**
	 * 
	 * @return
	 * @throws FrameworkException
	 */
	public String getExcelFilePath() throws FrameworkException{
		String filePath = StringUtils.getString(excelInfoMap
				.get(ExcelContants.EXCEL_FILE_PATH));
		// An empty path is treated as a configuration error rather than as the current folder.
		if (filePath.equals("")) {
			throw new FrameworkException("检查vo的模板xls路径配置");
		}
		return filePath;
	}

	/**
	 * 
	 * @return
	 * @throws FrameworkException
	 */
	public String getExcelFileName() throws FrameworkException{
		String fileName = StringUtils.getString(excelInfoMap
				.get(ExcelContants.EXCEL_FILE_NAME));
		if (fileName.equals("")) {
			throw new FrameworkException("检查vo的模板xls名字配置");
		}
		return fileName;
	}

	/**
	 * 
	 * @return
	 * @throws FrameworkException
	 */
	public String getExcelOutPutFileName() throws FrameworkException{
		String fileName = StringUtils.getString(excelInfoMap
				.get(ExcelContants.EXCEL_FILE_OUTPUT_NAME));
		if (fileName.equals("")) {
			throw new FrameworkException("检查vo的输出xls名字配置");
		}
		return fileName;
	}
	
	/**
	 * 获取文件返回回去 
	 * @param basePath
	 * @param fileName
	 * @return
	 * @throws IOException 
	 */
	private File transferFilePath(String basePath,String fileName) throws IOException{
		File file=null;
		String filePath=basePath;
		// Quotes and backslashes become slashes and doubled slashes collapse, so "exceltemp\\sub"
		// ends as "exceltemp/sub/" once the trailing slash is added.
		filePath = StringUtils.replace(filePath, "\"", "/");
		filePath = StringUtils.replace(filePath, "//", "/");
		filePath = StringUtils.replace(filePath, "\\", "/");
		// 结束是不是/ 结束不是/ 就加上
		if (!StringUtils.isEndWith(filePath, "/")) {
			filePath += "/";
		}
		// True means the path is looked up inside the web application through the servlet context;
		// false means it is used as a file system path as given.
		if(this.getExcelPathType()){
			ServletContext sc = FrameworkContext.getServletContext();
			ServletContextResource scr=new ServletContextResource(sc, filePath+fileName);
			// The parent folders are created here, but the file itself is not.
			File temp = new File(scr.getFile().getParent());
			if (!temp.exists()){
				temp.mkdirs();
			}	
			// ServletContextResource.getFile needs the resource to map to a real file on disk;
			// otherwise it throws an IOException.
			file=scr.getFile();
		}else{
			
			// In this branch an empty file is created when none exists, but its parent folders are
			// not created.
			File temp = new File(filePath+fileName);
			if (!temp.exists()){
				temp.createNewFile();
			}	
			file=temp;
		}
		return file;
	}
	
	
	

	/**
	 * 获取文件返回回去 
	 * @param basePath
	 * @param fileName
	 * @return
	 * @throws IOException 
	 */
	private String transferFilePathStr(String basePath,String fileName) throws IOException{
		// Follows the same steps as transferFilePath, including the folder and file creation, but
		// returns the absolute path as a String.
		String file=null;
		String filePath=basePath;
		filePath = StringUtils.replace(filePath, "\"", "/");
		filePath = StringUtils.replace(filePath, "//", "/");
		filePath = StringUtils.replace(filePath, "\\", "/");
		// 结束是不是/ 结束不是/ 就加上
		if (!StringUtils.isEndWith(filePath, "/")) {
			filePath += "/";
		}
		if(this.getExcelPathType()){
			ServletContext sc = FrameworkContext.getServletContext();
			ServletContextResource scr=new ServletContextResource(sc, filePath+fileName);
			File temp = new File(scr.getFile().getParent());
			if (!temp.exists()){
				temp.mkdirs();
			}	
			file=scr.getFile().getAbsolutePath();
		}else{
			
			File temp = new File(filePath+fileName);
			if (!temp.exists()){
				temp.createNewFile();
			}	
			file=temp.getAbsolutePath();
		}
		return file;
	}
	
	
	
	

	/**
	 * 
	 * @return
	 * @throws FrameworkException
	 */
	public String getExcelOutPutFilePath() throws FrameworkException{
		String filePath = StringUtils.getString(excelInfoMap
				.get(ExcelContants.EXCEL_FILE_OUTPUT_PATH));
		if (filePath.equals("")) {
			throw new FrameworkException("检查vo的输出xls路径配置");
		}
		return filePath;
	}
	
	
	
	/**
	 * 
	 * @return
	 * @throws FrameworkException
	 * @throws IOException 
	 */
	public String getExcelOutPutFileStr() throws FrameworkException, IOException{
		// Output folder and output name each go through their empty checks before they are joined.
		return this.transferFilePathStr(this.getExcelOutPutFilePath(), this.getExcelOutPutFileName());
	}
	

	/**
	 * 获取源文件
	 * @return
	 * @throws FrameworkException 
	 * @throws IOException 
	 */
	public String getExcelInPutFileStr() throws FrameworkException, IOException{
		// Template folder and template name are resolved the same way as the output file, so a
		// missing template may be created as an empty file in the non-servlet branch.
		return this.transferFilePathStr(this.getExcelFilePath(), this.getExcelFileName());
	}
	
	

	/**
	 * 获取输出文件
	 * @return
	 * @throws FrameworkException 
	 * @throws IOException 
	 */
	public File getExcelOutPutFile() throws FrameworkException, IOException{
		return this.transferFilePath(this.getExcelOutPutFilePath(), this.getExcelOutPutFileName());
	}
	

	/**
	 * 获取源文件
	 * @return
	 * @throws FrameworkException 
	 * @throws IOException 
	 */
	public  File getExcelInPutFile() throws FrameworkException, IOException{
		return this.transferFilePath(this.getExcelFilePath(), this.getExcelFileName());
	}


	/**
	 * 默认是绝对路径
	 * @return
	 */
	public boolean getExcelPathType() {
		// When the key is absent, false is returned, so the path is used as a plain file path.
		Object obj = excelInfoMap.get(ExcelContants.EXCEL_FILE_PATH_TYPE);
		if (obj == null) {
			return false;
		}
		return (Boolean) obj;
		
	}
	

	/**
	 * 获取sheet
	 * @return
	 * @throws FrameworkException
	 */
	public String getExcelSheetName() throws FrameworkException {
		String fileName = StringUtils.getString(excelInfoMap
				.get(ExcelContants.EXCEL_SHEET_NAME));
		return fileName;
	}

	/**
	 * 
	 * @return
	 * @throws FrameworkException
	 */
	public int getExcelSheetPaginNum() throws FrameworkException{
		// The Integer stored by init goes through a String and back, so a page size of 30 gives
		// "30" and then 30.
		String pageSize = StringUtils.getString(excelInfoMap.get(ExcelContants.EXCEL_SHEET_NUM));
		if (pageSize.equals("")) {
			throw new FrameworkException("检查vo的输出xls sheet名字配置");
		}
		return Integer.parseInt(pageSize);
	}
	

	/**
	 * 是否分页
	 * @return
	 */
	public boolean getExcelSheetPagin() {
		Object obj = excelInfoMap.get(ExcelContants.EXCEL_SHEET_PAGIN);
		if (obj == null) {
			return false;
		}
		return (Boolean) obj;	
	}

	/**
	 * 转换一下excel 文件
	 * @return
	 * @throws FrameworkException
	 */
	public File getTempExcelFile() throws FrameworkException{
		// Hands template folder, name and path type to FileControl, which does the lookup.
		FileControl file = new FileControl(this.getExcelFilePath(),this.getExcelFileName(),this.getExcelPathType());
		return file.getMyFile();
	}

	public boolean isNeedSheetDetail() {
		return needSheetDetail;
	}

	public void setNeedSheetDetail(boolean needSheetDetail) {
		this.needSheetDetail = needSheetDetail;
	}
	
	
	

}
