package com.java.framework.persistent.ibatis.support;

import com.java.framework.persistent.ibatis.support.annotation.Entity;
import com.java.framework.persistent.ibatis.support.annotation.Id;
import com.java.framework.util.UUIDCreator;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

public class IBatisAnnotationID {
	
	private Class clz;
	public IBatisAnnotationID(){}
	
	public IBatisAnnotationID(Class clazz){
		this.clz=clazz;
	}
	
	
	@SuppressWarnings("unchecked")
	public Map<String,String> getIDCreator(){
		boolean hasEntity=clz.isAnnotationPresent(Entity.class);
		Map<String,String> idMap=new HashMap<String,String>();
		if(hasEntity){
			Field[] fields=clz.getDeclaredFields();
			for(int i=0;i<fields.length;i++){
				Field field=fields[i];
				boolean hasId=field.isAnnotationPresent(Id.class);
				if(hasId){
					//返回id字段名
					idMap.put("idname", field.getName());
					boolean hasGenerator=field.isAnnotationPresent(GenericGenerator.class);
					if(hasGenerator){
						GenericGenerator genericGenerator=field.getAnnotation(GenericGenerator.class);
						// Only a "sequence" strategy whose first parameter value is non-blank
						// yields "seq". Every other case falls back to a UUID.
						if(genericGenerator.strategy().equalsIgnoreCase("sequence")){
							Parameter[] parameters=genericGenerator.parameters();
							if(parameters!=null&&parameters.length>0){
								String seq=parameters[0].value();
								if(seq!=null&&seq.trim().length()>0){
									//返回sequence的名称
									idMap.put("seq", seq);
									return idMap;
								}else{
									//返回随机主键
									idMap.put("id", UUIDCreator.getUUIDIstance().createUUID());
									return idMap;
								}
							}else{
								//返回随机主键
								idMap.put("id", UUIDCreator.getUUIDIstance().createUUID());
								return idMap;	
							}
						}else{
							//返回随机主键
							idMap.put("id", UUIDCreator.getUUIDIstance().createUUID());
							return idMap;	
						}
					}else{
						//返回随机主键
						idMap.put("id", UUIDCreator.getUUIDIstance().createUUID());
						return idMap;
					}
				}else{
					continue;
				}
				
			}
		}else{
			return null;
		}
		return null;
			
			
		
	}

	public Class getClz() {
		return clz;
	}

	public void setClz(Class clz) {
		this.clz = clz;
	}
	 
	
	
	
	
}
