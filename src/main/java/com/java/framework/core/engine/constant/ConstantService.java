/*
 * Loads key/value constants from one or more properties resources into a static map shared by all
 * instances, then serves static lookups by exact key or by dotted prefix. The resource list comes
 * from configfile split on commas, and each entry is resolved as a Spring resource pattern, so one
 * entry may match several files. When configfile is blank, Constants.properties is used instead.
 * init must run before getConstant or getConstants, because both read the map that loadConstants
 * fills.
 */
package com.java.framework.core.engine.constant;

import com.java.framework.core.log.LogService;
import com.java.framework.core.log.LoggerUtils;
import com.java.framework.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * ConstantService.<br>
 * 
 * 常量管理服务类.<br>
 * 
 */
public class ConstantService {

  /** LOG. */
  private static Log logger = LogService.getLogger(ConstantService.class);

  /** 常量Map. */
  private static Map constantsMap = null;

  /** DEFAULT_FILENAME. */
  private static String DEFAULT_FILENAME = "Constants.properties";

  // 配置文件路径，多个以逗号分隔
  private String configfile;

  /**
   * 初始化方法.
   */
  public void init() {
    // The boolean from loadConstants is discarded, so a file that fails to load shows up only in
    // the log.
    loadConstants();
  }

  /**
   * 装载常量.
   * 
   * @return boolean
   */
  private boolean loadConstants() {
    // The map is created once and then reused, so a second init, or one on another instance, adds
    // to the existing entries instead of replacing them.
    if (constantsMap == null) {
      constantsMap = new HashMap();
    }

    boolean retFlag = true;

    logger.info("开始初始化常量配置!");
    // If no resource resolves, this is an empty array: the loop is skipped and the method returns
    // true with no constants.
    URL[] urls = this.genRealConfigFile();
    for (URL url : urls) {
      Properties props = new Properties();
      try {
        InputStream in = url.openStream();
        try {
          props.load(in);
        } finally {
          // Closing in finally releases the stream even when props.load throws.
          in.close();
        }
        for (Iterator iter = props.entrySet().iterator(); iter.hasNext();) {
          Map.Entry entry = (Map.Entry) iter.next();
          // A key repeated across files is overwritten by the later file in URL order, and the
          // collision is logged at error level.
          if (constantsMap.containsKey(entry.getKey())) {
            logger.error(LoggerUtils.format("常量初始化时，常量名[#1]重复。框架采用覆盖原则!", new String[] { (String) entry.getKey() }));
          }
          constantsMap.put(entry.getKey(), entry.getValue());
        }
      } catch (FileNotFoundException e) {
        // A failing file clears the flag, but the loop still loads the remaining URLs.
        retFlag = false;
        logger.error(LoggerUtils.format("Can't find config file:[#1]", new String[] { url.getFile() }));
      } catch (IOException e) {
        retFlag = false;
        logger.error(LoggerUtils.format("Error when loading config file:[#1]", new String[] { url.getFile() }));
      }
    }
    logger.info(LoggerUtils.format("常量配置初始化完毕!共[#1]个常量", new String[] { constantsMap.size() + "" }));
    logger.info(constantsMap);
    return retFlag;
  }

  /**
   * 获取真实的配置文件.
   * 
   * @return URL[]
   */
  private URL[] genRealConfigFile() {
    String[] aryConfigFile = null;
    if (!StringUtils.hasText(configfile)) {
      aryConfigFile = new String[] { DEFAULT_FILENAME };
    } else {
      // For example, "a.properties,b.properties" gives two entries, and b wins on duplicate keys.
      aryConfigFile = StringUtils.split(configfile, ",");
    }
    List<URL> tmpList = new ArrayList();
    for (String strResource : aryConfigFile) {
      ResourcePatternResolver resourcePatternResolver = new PathMatchingResourcePatternResolver();
      try {
        // A wildcard pattern can return several resources. A failure on one entry is logged, and
        // the other entries are still resolved.
        Resource[] resources = resourcePatternResolver.getResources(strResource);
        for (int i = 0; i < resources.length; i++) {
          tmpList.add(resources[i].getURL());
        }
      } catch (Exception e) {
        logger.error(LoggerUtils.format("Can't find config file:[#1]", new String[] { strResource }), e);
      }
    }
    URL[] ret = new URL[tmpList.size()];
    return tmpList.toArray(ret);
  }

  /**
   * 获取常量值.
   * 
   * @param strKey
   *          String
   * @return String
   */
  public static String getConstant(String strKey) {
    return StringUtils.trimText((String) constantsMap.get(strKey));
  }

  /**
   * 获取指定前缀的常量信息.
   * 
   * @param strPreFix
   *          String
   * @return Map
   */
  public static Map getConstants(String strPreFix) {
    if (!StringUtils.hasText(strPreFix)) {
      return null;
    }
    Map retMap = null;
    String strTmpKey = null;
    Iterator itrKey = constantsMap.keySet().iterator();
    while (itrKey.hasNext()) {
      strTmpKey = (String) itrKey.next();
      // Matching needs the dot, so prefix "db" takes "db.url" but not "dbx.url". The key is stored
      // without the prefix: "db.url" becomes "url".
      if (strTmpKey.startsWith(strPreFix + ".")) {
        if (retMap == null) {
          retMap = new HashMap();
        }
        retMap.put(strTmpKey.substring(strPreFix.length() + 1), (String) constantsMap.get(strTmpKey));
      }
    }
    // This is null, not an empty map, when no key matches.
    return retMap;
  }

  /**
   * Getter method for configfile.
   * 
   * @return the configfile
   */
  public String getConfigfile() {
    return configfile;
  }

  /**
   * Setter method for configfile.
   * 
   * @param configfile
   *          the configfile to set
   */
  public void setConfigfile(String configfile) {
    this.configfile = configfile;
  }
}
