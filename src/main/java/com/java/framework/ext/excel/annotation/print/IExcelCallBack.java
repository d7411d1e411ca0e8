package com.java.framework.ext.excel.annotation.print;

import java.util.List;

/**
 * excel回调配置 自己可通过实现接口 获取自己的逻辑
 */
public interface IExcelCallBack {
	//找到需要导出的 list<T extends Object> 也允许list<string> 只要自己可控
	public List getExcelValueList();

	//把泛型的对象变换成 list<String> list需要导出的对应关系
	public List changeObjectToList(Object obj);
	
	/**
	 * 追加在文件名后面的区分名
	 * @return
	 */
	public String changeSameName();

}
