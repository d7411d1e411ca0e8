/*
 * Struts result that sends a stored file as a download. execute takes an UploadFile from
 * getInputValue and builds its path, adding the root of a configured UpLoadUtils bean in front
 * when the file is not context-relative. It checks that the file can be opened, retrying with an
 * absolute path, then passes the path and download name to SmartDowload along with the response. A
 * wrong object type, an empty path, an empty file name and a file that cannot be opened each end
 * in a FrameworkSysException.
 */
package com.java.framework.web.struts.result;

import com.java.framework.core.engine.context.FrameworkContext;
import com.java.framework.core.exception.FrameworkException;
import com.java.framework.core.exception.FrameworkSysException;
import com.java.framework.core.io.FileControl;
import com.java.framework.ext.upload.SmartDowload;
import com.java.framework.ext.upload.UpLoadUtils;
import com.java.framework.ext.upload.UploadFile;
import com.java.framework.util.StringUtils;
import com.java.framework.web.struts.action.FrameworkAction;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.Result;
import com.opensymphony.xwork2.util.ValueStack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.StrutsStatics;

public class DownloadResult implements Result , StrutsStatics { 
	protected boolean allowCaching = true;
	private String contentType;
	//输入属性名称
	private String inputName; 
	/**
	 * 结果执行方法
	 */
	public void execute(ActionInvocation invocation) throws Exception {
		HttpServletResponse response = (HttpServletResponse) invocation.getInvocationContext().get(HTTP_RESPONSE);
		response.setContentType(contentType);		
		if (!allowCaching) {
			response.addHeader("Pragma", "no-cache");  
			response.addHeader("Cache-Control", "no-cache");  
		}		
	    // A null value is not an UploadFile, so it ends in the FD001 error below.
	    Object obj = this.getInputValue(invocation);
		String path="";//附件路径
		String fileName="";//附件名称
		if(obj instanceof UploadFile){
			UploadFile upf = (UploadFile)obj;
			path=StringUtils.getString(upf.getSavePath());
			if(path.equals("")){
				throw new FrameworkSysException("FD002","下载文件的路径为空");
			}

			// Files saved outside the context (contextPath false) are stored relative to the root of
			// the UpLoadUtils bean named by beanConfig; otherwise the save path is used as is.
			if(!upf.isContextPath()){  
				UpLoadUtils uploads;
				String beanconfig=StringUtils.getString(upf.getBeanConfig());
				// With no beanConfig the save path is left unchanged.
				if(!"".equalsIgnoreCase(beanconfig)){
					uploads = (UpLoadUtils)FrameworkContext.getBean(beanconfig);
					String root =uploads.getRoot();
					String rootPosition = StringUtils.getString(root, "");
					// A root of zero or one character is placed in front unchanged, without slash
					// handling. Example: root "/data/files" and save path "a/b.doc" give
					// "/data/files/a/b.doc".
					if(rootPosition.length()>1){
						rootPosition=StringUtils.replace(rootPosition, "\"", "/");//转义双引号
						rootPosition=StringUtils.replace(rootPosition, "//", "/");//合并双斜杠
						//判断服务器   windows服务器的项目根路径
						if(StringUtils.contains(uploads.getSystem(), "windows")){
							if(!StringUtils.isEndWith(rootPosition,"/")){
								rootPosition += "/";
							}
						}else{
							if(!StringUtils.isEndWith(rootPosition,"/")){
								rootPosition += "/";
							}
						}
					}
					path=rootPosition+path;	
				}
			}
			 
			fileName=StringUtils.getString(upf.getFileName());
			if(fileName.equals("")){
				throw new FrameworkSysException("FD003","下载文件的文件名为空");
			}
			//以下为判断文件是否存在的逻辑
			try {
				File file = new File(path);
				new FileInputStream(file).close();
			} catch (FileNotFoundException e) {
				path=this.getRealPath(path);
				try {
					File file = new File(path);
					new FileInputStream(file).close();
				} catch (FileNotFoundException e1) {
					throw new FrameworkSysException("附件不存在 或路径不对",e1);
				}
			}
			SmartDowload sdld=new SmartDowload(response);
			sdld.downloadFile(path,null,fileName,false);
		}else{
			throw new FrameworkSysException("FD001","下载文件的对象不是UploadFile类型");
		}
		
	}
	/**
	 * 获取输出数据
	 * @param invocation
	 * @return
	 * @throws FrameworkException
	 */
	protected Object getInputValue(ActionInvocation invocation) throws FrameworkException {
		   // Returns the raw value without a type check; execute rejects anything that is not an
		   // UploadFile.
		   ValueStack valueStack = invocation.getStack();
		   if (StringUtils.hasText(inputName)) {
			   return valueStack.findValue(inputName);
		   } else if (invocation.getAction() instanceof FrameworkAction) {
			    return ((FrameworkAction) invocation.getAction()).getOutData();
		   } else {
				throw new FrameworkException("未指定输出源，无法下载文件.");
		   }
	}
	public String getInputName() {
		return inputName;
	}
	public void setInputName(String inputName) {
		this.inputName = inputName;
	}
	public boolean isAllowCaching() {
		return allowCaching;
	}
	public void setAllowCaching(boolean allowCaching) {
		this.allowCaching = allowCaching;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	/**
	 * 获取绝对路径
	 * @param s
	 * @return
	 */
	public String getRealPath(String s){
		// Returns the absolute form of the File that FileControl builds from s.
		FileControl fileControl = new FileControl(s);
		return fileControl.getMyFile().getAbsolutePath();
	}
	
}
