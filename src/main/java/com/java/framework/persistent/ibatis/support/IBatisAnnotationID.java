/*
 * Reads a class's Entity and Id annotations to decide how its primary key is produced, returning a
 * map that names the id property and holds either a sequence name under "seq" or a freshly created
 * UUID under "id". The class is supplied through the constructor or setClz before getIDCreator
 * runs.
 */
package com.java.framework.persistent.ibatis.support;

import com.java.framework.persistent.ibatis.support.annotation.Entity;
import com.java.framework.persistent.ibatis.support.annotation.Id;
import com.java.framework.util.UUIDCreator;

import java.beans.Introspector;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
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
			//字段及方法(setter)上的Id标注都可识别
			List<AccessibleObject> fields=new ArrayList<AccessibleObject>(Arrays.asList(clz.getDeclaredFields()));
			// Methods are appended after fields, so an annotated field is checked before any
			// annotated method.
			fields.addAll(Arrays.asList(clz.getDeclaredMethods()));
			for(int i=0;i<fields.size();i++){
				AccessibleObject field=fields.get(i);
				boolean hasId=field.isAnnotationPresent(Id.class);
				if(hasId){
					//返回id字段名
					String name=((Member)field).getName();
					// For a method, the first three characters are dropped and the rest is
					// decapitalized, so setUserId gives userId.
					idMap.put("idname", field instanceof Field ? name : Introspector.decapitalize(name.substring(3)));
					boolean hasGenerator=field.isAnnotationPresent(GenericGenerator.class);
					if(hasGenerator){
						GenericGenerator genericGenerator=field.getAnnotation(GenericGenerator.class);
						// Only a case-insensitive "sequence" strategy with a non-blank first
						// parameter yields "seq"; every other case falls back to a UUID.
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
