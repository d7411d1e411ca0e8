/*
 * Gives static access to the primary-key generator configuration, fetching the IDbEntryIdCreator
 * bean named DbEntryIdCreator from FrameworkContext on first use and reusing it afterwards.
 */
package com.java.framework.persistent.ibatis.support;

import com.java.framework.core.engine.context.FrameworkContext;
import com.java.framework.core.exception.FrameworkSysException;

/**
 * 主键ID生成器管理
 * 
 */
public class DbEntryIdCreator {

    private static final String beanConfigName = "DbEntryIdCreator";

    private static IDbEntryIdCreator intf;

    protected static IDbEntryIdCreator getIdConfigs() throws FrameworkSysException {

        // The lookup repeats on later calls for as long as the cached bean is still null.
        if (intf == null) {
            intf = (IDbEntryIdCreator) FrameworkContext.getBean(beanConfigName);
        }
        return intf;
    }

    public static boolean isAvabile(String sqlId) throws FrameworkSysException {

        return getIdConfigs().isAvabile(sqlId);

    }

    public static DbEntryIdCreatorConfig getConfig(String sqlId) throws FrameworkSysException {

        return getIdConfigs().getConfig(sqlId);

    }

}
