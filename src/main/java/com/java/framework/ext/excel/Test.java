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
		Set<VO> s=new HashSet<VO>();
		Tt d1=new Tt();
		VO vo=new VO();
		vo.setName("testuser的");
		d1.setVo(vo);
		s.add(vo);
		d1.setSetVO(s);
		
		List<VO> list=new ArrayList<VO>();
		list.add(vo);
		d1.setListVO(list);		
		OgnlContext context1=new OgnlContext();
		context1.put("vo", vo);
		
		// OGNL resolves "vo" from the context and then calls getName. This prints "testuser的".
		Object value=Ognl.getValue(Ognl.parseExpression("vo.name"), (Object)context1);
		System.out.println(value);
		String adsad="asdasd{1}.asa{2}.sdsd{3}";
		// Prints the text after the first dot: "asa{2}.sdsd{3}".
		System.out.println(adsad.substring(adsad.indexOf(".")+1, adsad.length()));
	}

}
