package com.java.framework.ext.excel;

import com.java.framework.ext.excel.annotation.IExcelDetail;
import com.java.framework.ext.excel.annotation.IExcelSheetDetail;
import com.java.framework.ext.excel.annotation.IExcelTarget;

/**
 * outPutName already ends in ".xls", so the export keeps the name as given.
 */
@IExcelTarget(srcExcelPath="exceltemp",
		      fileName="test.xls",
			  outPutPath="exceldownLoad",
			  isRelativePath=true,
			  outPutName="示例用户的哈哈哈1.xls")
@IExcelSheetDetail(pageSize=10,
                   sheetName="分页excel",
                   isPagin=true)
public class VO {
	/**
	 * The annotation value is the header text written for this field's column.
	 */
	@IExcelDetail("名字")
	private String name;
	@IExcelDetail(value="密码")
	private String password;
	@IExcelDetail("又有")
	private String you;
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * @return the you
	 */
	public String getYou() {
		return you;
	}
	/**
	 * @param you the you to set
	 */
	public void setYou(String you) {
		this.you = you;
	}
}
