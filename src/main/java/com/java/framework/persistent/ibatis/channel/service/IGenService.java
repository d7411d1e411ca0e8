/*
 * Declares the contract for running named statements by sqlId: a generic execute, an update, and
 * list and single-object queries.
 */
package com.java.framework.persistent.ibatis.channel.service;

import java.util.List;

/**
 * 真实执行sql的service
 * 
 */
public interface IGenService {

	
    public <T> T execute(String sqlId, Object obj);

    public void update(String sqlId, Object obj);

    public <T> List<T> queryExecute(String sqlId, Object obj);
    
    public <T> T queryObject(String sqlId, Object obj);
    

}
