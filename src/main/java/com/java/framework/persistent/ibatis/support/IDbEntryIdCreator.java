package com.java.framework.persistent.ibatis.support;

/**
 * 主键ID生成器管理
 * 
 */
public interface IDbEntryIdCreator  {

   

    public abstract boolean isAvabile(String sqlId);

    public abstract DbEntryIdCreatorConfig getConfig(String sqlId);

   

}
