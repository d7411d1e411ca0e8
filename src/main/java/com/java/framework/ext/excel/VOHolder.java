/*
 * Holds one VO, a Set of VO and a List of VO, each with a getter and a setter; all three fields
 * start null.
 */
package com.java.framework.ext.excel;

import java.util.List;
import java.util.Set;

/**
 * 含VO、VO集合与VO列表的示例对象
 */
public class VOHolder {
	private VO vo;
	private Set<VO> setVO;
	private List<VO> listVO;

	public VO getVo() {
		return vo;
	}

	public void setVo(VO vo) {
		this.vo = vo;
	}

	public Set<VO> getSetVO() {
		return setVO;
	}

	public void setSetVO(Set<VO> setVO) {
		this.setVO = setVO;
	}

	public List<VO> getListVO() {
		return listVO;
	}

	public void setListVO(List<VO> listVO) {
		this.listVO = listVO;
	}
}
