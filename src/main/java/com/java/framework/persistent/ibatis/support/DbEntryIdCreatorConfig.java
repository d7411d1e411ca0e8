/*
 * Holds one primary-key generation rule: the managed sqlId, the field to fill and the sqlId that
 * generates the id. For the key "User.insertUser.id", DBEntryIdCreatorIbatisImpl stores
 * "User.insertUser" and "id", with the map value as the generator.
 */
package com.java.framework.persistent.ibatis.support;

import com.java.framework.web.dto.FrameworkBaseDataBean;

public class DbEntryIdCreatorConfig extends FrameworkBaseDataBean {

    private String execueSqlId;

    private String fieldName;

    private String genIdSqlId;

    public String getExecueSqlId() {
        return execueSqlId;
    }

    public void setExecueSqlId(String execueSqlId) {
        this.execueSqlId = execueSqlId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getGenIdSqlId() {
        return genIdSqlId;
    }

    public void setGenIdSqlId(String genIdSqlId) {
        this.genIdSqlId = genIdSqlId;
    }

}
