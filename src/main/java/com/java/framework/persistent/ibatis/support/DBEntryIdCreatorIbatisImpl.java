package com.java.framework.persistent.ibatis.support;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 主键ID生成器管理
 * 
 */
public class DBEntryIdCreatorIbatisImpl implements IDbEntryIdCreator {

    protected static final Log logger = LogFactory.getLog(DBEntryIdCreatorIbatisImpl.class);
    /**
     * 存储所有的生成ID的sqlId
     */
    private Map configs = new HashMap();

    /**
     * 从配置map中加载Id配置，key格式为“要代管的sqlId.字段名”，value为生成ID的sqlId
     * 
     * @param map
     *            Id配置
     */
    public DBEntryIdCreatorIbatisImpl(Map map) {
        this.setIdConfigs(map);
    }



    /**
     * Each key must be "sqlId.fieldName", split at the last dot so a namespaced sqlId such as
     * "User.insertUser.id" keeps "User.insertUser"; keys without both parts are logged and skipped.
     * A later key with the same sqlId replaces the earlier one, so only one field per sqlId is kept.
     */
    public void setIdConfigs(Map m) {
        Iterator its = m.keySet().iterator();
        while (its.hasNext()) {
            String key = (String) its.next();
            String val = (String) m.get(key);
            int dot=key.lastIndexOf('.');
            if(dot<1||dot==key.length()-1){
                logger.warn("Id生成配置有误，请使用格式：“要代管的sqlId.字段名”");
                continue;
            }
            DbEntryIdCreatorConfig config = new DbEntryIdCreatorConfig();
            config.setExecueSqlId(key.substring(0, dot));
            config.setFieldName(key.substring(dot + 1));
            config.setGenIdSqlId(val);
            configs.put(config.getExecueSqlId(), config);
        }

    }

    @Override
    public DbEntryIdCreatorConfig getConfig(String sqlId) {
        // Returns null when no config exists for the sqlId.
        return (DbEntryIdCreatorConfig) configs.get(sqlId);
    }


    @Override
    public boolean isAvabile(String sqlId) {
        return configs.containsKey(sqlId);
    }

    public Map getConfigs() {
        return configs;
    }

    /**
     * Replaces the whole map and bypasses the key-format check in setIdConfigs.
     */
    public void setConfigs(Map configs) {
        this.configs = configs;
    }

}
