/*
 * Executes named iBATIS statements by passing each sqlId and parameter object unchanged to the
 * injected IBatisPersistence, so callers depend only on IGenService.
 */
package com.java.framework.persistent.ibatis.channel.service;

import com.java.framework.persistent.ibatis.IBatisPersistence;

import java.util.List;

public class GenServiceIMP implements IGenService {

    /**
     * Must be injected through the setter before any service method is called, since every method
     * dereferences it directly.
     */
    protected IBatisPersistence ibatisPersistence;

    public IBatisPersistence getIbatisPersistence() {
        return ibatisPersistence;
    }

    public void setIbatisPersistence(IBatisPersistence ibatisPersistence) {
        this.ibatisPersistence = ibatisPersistence;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T execute(String sqlId, Object obj) {
        // The cast is unchecked, so a mismatched T surfaces as a ClassCastException where the
        // caller assigns the result.
        return (T) ibatisPersistence.executeIbatis(sqlId, obj);
    }

    @Override
    public void update(String sqlId, Object obj) {
        ibatisPersistence.update(sqlId, obj);

    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> List<T> queryExecute(String sqlId, Object obj) {
        return  ibatisPersistence.findList(sqlId, obj);
    }

	@SuppressWarnings("unchecked")
	@Override
	public <T> T queryObject(String sqlId, Object obj) {
		return ibatisPersistence.findObject(sqlId, obj);
	}

   

}
