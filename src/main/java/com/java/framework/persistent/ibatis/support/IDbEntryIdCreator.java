/*
 * Lookup contract that tells whether a sqlId has a key-generation rule and fetches that rule.
 */
package com.java.framework.persistent.ibatis.support;

/**
 * 主键ID生成器管理
 * 
 */
public interface IDbEntryIdCreator  {

   

    public boolean isAvabile(String sqlId);

    public DbEntryIdCreatorConfig getConfig(String sqlId);

   

}
