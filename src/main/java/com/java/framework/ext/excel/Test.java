/*
 * Standalone demo that builds a VO and hands it, alone and in a set and a list, to a VOHolder. It
 * evaluates the OGNL expression vo.name against a context holding that VO and prints the result,
 * then prints a template's text after its first dot.
 */
package com.java.framework.ext.excel;

import com.java.framework.core.exception.FrameworkException;

import edu.npu.fastexcel.biff.parser.ParserException;
import edu.npu.fastexcel.compound.io.ReadException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ognl.Ognl;
import ognl.OgnlContext;
import ognl.OgnlException;

public class Test {

	public static void main(String[] args) throws FrameworkException, ParserException, ReadException, IOException, OgnlException {
		Set<VO> set=new HashSet<VO>();
		VOHolder holder=new VOHolder();
		VO vo=new VO();
		vo.setName("testuser的");
		holder.setVo(vo);
		set.add(vo);
		holder.setSetVO(set);
		
		List<VO> list=new ArrayList<VO>();
		list.add(vo);
		holder.setListVO(list);		
		OgnlContext context=new OgnlContext();
		context.put("vo", vo);
		
		Object value=Ognl.getValue(Ognl.parseExpression("vo.name"), (Object)context);
		System.out.println(value);
		String template="asdasd{1}.asa{2}.sdsd{3}";
		// For the template shown this prints asa{2}.sdsd{3}.
		System.out.println(template.substring(template.indexOf(".")+1, template.length()));
	}

}
