package com.java.framework.remote.ftp;

import com.java.framework.core.exception.FrameworkSysException;
import com.java.framework.core.io.FileControl;
import com.java.framework.ext.upload.UploadFile;
import com.java.framework.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
* <pre><b>
* 描述:此类为FTP服务功能的支持类
* </b></pre>
*/
public class FTPService{
	
	//配置资源,不允许修改
	private FTPBean ftpBean;
	
	public FTPBean getFtpBean() {
		return ftpBean;
	}

	public void setFtpBean(FTPBean ftpBean) {
		this.ftpBean = ftpBean;
	}
	
	//对象全局唯一
	private FTPClient ftpClient = new FTPClient();
	
	/**
	 * 初始化,建立FTP的连接
	 * @throws Exception 
	 */
	private void init() throws Exception{
	  //连接服务器
		try {
			// The control encoding must be set before connecting so that the server greeting and
			// file names are decoded with it.
			ftpClient.setControlEncoding(ftpBean.getEncoding());
			// The port falls back to 21 when the configured value cannot be read as an int.
			ftpClient.connect(ftpBean.getHostname(), StringUtils.getInt(ftpBean.getPort(), 21));
		} catch (SocketException e1) {//有可能是服务器不存在
			e1.printStackTrace();
			throw e1;
		} catch (IOException e1) {//有可能是服务器不存在
			e1.printStackTrace();
			throw e1;
		}
		// 输入用户名和密码
		try {
			ftpClient.login(ftpBean.getUsername(), ftpBean.getPassword());
		} catch (Exception ex1) {
			ex1.printStackTrace();
			throw ex1;
		}
		int reply = ftpClient.getReplyCode();
		// On a negative reply (connection or login refused), the method disconnects and throws.
		if (!FTPReply.isPositiveCompletion(reply)) {//如果连接不成功
			try {
				ftpClient.disconnect();
			} catch (Exception ex) {
				ex.printStackTrace();
				throw ex;
			}
			throw new FrameworkSysException("FFTP001","FTP服务器拒绝连接或登录:"+reply);
		}
		// Passive mode makes the client open the data connection, which lets it work through
		// firewalls on the client side.
		ftpClient.enterLocalPassiveMode();//被动模式
		// 设置传输协议
		try {
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		try {
			// A directory that cannot be changed to is only logged, so work continues in the login
			// directory.
			ftpClient.changeWorkingDirectory(ftpBean.getPath());//切换工作空间
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <pre>
	 * <b> 功能:上传文件列表到FTP服务器,全部上传后关闭FTP连接</b><br>
	 * 	<br>目前只支持以单或多文件的上传</br>
	 * 
	 * </pre>
	 * @param upFileList 待上传的文件列表
	 * @return true or false
	 */
	public synchronized boolean ftpUpLoadFile(List<UploadFile> upFileList){
		if(upFileList ==null || upFileList.size() < 1) return false;
		String currentPath = ""; //仅仅判断是否需修改路径
		String startPath = ""; //init结束时所在的工作目录
		boolean stored = true; //是否全部上传成功
		
		//初始化FTP字段参数
		try {
			// A failed init ends the upload with false.
			init();
			startPath = ftpClient.printWorkingDirectory();
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		
		/* starting to upload files to FTP.... */
	for(UploadFile tempFile: upFileList){
			String filePath =  StringUtils.getString(tempFile.getSavePath());
			String fileName = "";
			if(filePath.equals("")) {
				// With ignoreError set, entries with an empty path are skipped; otherwise the
				// batch stops with an exception.
				if(ftpBean.isIgnoreError()) continue;  // 路径为空时，若配置忽略错误则跳过
				throw  new FrameworkSysException("FFTP002","上传ftp文件的路径为空");
			} else if (filePath.indexOf("/") != -1) {
				fileName = filePath.substring(filePath.lastIndexOf("/") + 1,filePath.length());
				filePath = filePath.substring(0, filePath.lastIndexOf("/"));	
			} else {
				fileName = filePath;
				filePath = ""; // 上传到根目录下
			}
			File file = new FileControl(tempFile.getSavePath()).getMyFile();   // 为你上传到服务器的文件
					FileInputStream input = null; // 读取文件到服务器的文本流
					try {
						input = new FileInputStream(file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						closeFTP();
						return false;
					}
					boolean flag = false;  // 本次文件的上传状态
					try {
						// 路径变化时才切换工作目录
						if (!currentPath.equals(filePath)) {
							// The client returns to the start directory before creating the new
							// directory, so the path is resolved from there each time.
							ftpClient.changeWorkingDirectory(startPath); // 返回到起始目录
							// 创建相应路径的文件目录
							ftpClient.makeDirectory(filePath); // 只能创建第一级
							ftpClient.changeWorkingDirectory(filePath);
						}
						currentPath = filePath;  // 记录当前的路径，便于下一步的判断
						// storeUniqueFile lets the server choose a unique name.
						flag = ftpClient.storeUniqueFile(fileName, input);  //开始上传
						stored = stored && flag;
				
					} catch (IOException e) {
						e.printStackTrace();
						// The current stream and the connection are closed before the early return.
						IOUtils.closeQuietly(input);
						closeFTP();
						return false;
					}
					if (input != null) {
						try {
							input.close();
						} catch (Exception e) {
							e.printStackTrace();
							return false;
						}
					}
	
		}
		
		// The connection is closed only after every file has been handled; the return value is
		// false when a store, the logout or the disconnect failed.
		return  closeFTP() && stored;
	}
	
	
	/**
	 * 下载文件到本地
	 * @param upFileList
	 */
	private void downloadFTP(List<UploadFile> upFileList){
		if(upFileList ==null || upFileList.size() < 1) throw new RuntimeException();
		FileOutputStream fos = null;
		String remoteFileName = null;
		for(UploadFile tempFile: upFileList){
			tempFile.getFileObject();
			fos = null;
			// The remote path is built as "/" + configured path + "/" + saved file name.
			remoteFileName = "/" + ftpBean.getPath() + "/" + tempFile.getSaveFileName();
			try {
				fos = new FileOutputStream(ftpBean.getDowloadPath() + "/"+ tempFile.getSaveFileName());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		   // 设置缓冲大小
		   ftpClient.setBufferSize(StringUtils.getInt(ftpBean.getBufferSize(),1024));
		   // 设置文件类型（二进制）
		   try {
		    ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		    // 使用全路径下载
		    ftpClient.retrieveFile(remoteFileName, fos);
		   } catch (IOException e) {
		    e.printStackTrace();
		   }finally{ 
			//be sure close the IO stream
			   IOUtils.closeQuietly(fos);
			   //be sure close this Server
			   if(!closeFTP()) throw new RuntimeException("关闭FTP连接发生异常！");
		   }
		}
	}
	
	/**
	 * 关闭FTP连接
	 */
	private boolean closeFTP(){
		try{
			// Logout comes before disconnect; any failure in either step is turned into false.
			if (ftpClient != null) {
				ftpClient.logout();// 注销登陆
				ftpClient.disconnect();
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
}
