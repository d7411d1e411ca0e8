/*
 * Fills text templates read from files. Each path in tempPath is loaded by init, its {key}
 * placeholders are filled from headMap, and a <forEach> block is repeated once per element of the
 * matching list. Then {0}, {1}... take values from wordContents. All steps read and rewrite the
 * shared tempContent field, so for each template init, createWordListHead and createWordListBody
 * must run in that order, as createWord does. Row objects are used as maps, or turned into maps by
 * MapUtils.vo4Map, and placeholders no key filled are evaluated as OGNL expressions.
 */
package com.java.framework.ext.word;

import com.java.framework.core.exception.FrameworkSysException;
import com.java.framework.core.io.FileControl;
import com.java.framework.util.CollectionUtils;
import com.java.framework.util.MapUtils;
import com.java.framework.util.StringUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ognl.Ognl;
import ognl.OgnlContext;
import ognl.OgnlException;

public class GridCreator
{
  /**
   * One template path, or several separated by commas; createWord pairs the i-th path with the
   * i-th list.
   */
  private String tempPath;
  /**
   * Working text of the current template, rewritten in place by every step and emptied at the end
   * of createWord.
   */
  private String tempContent;
  /**
   * Element i replaces {i} in every template; a null element gives an empty string.
   */
  private String[] wordContents = new String[0];

  /**
   * Header values keyed by placeholder name; its size also sets the colspan of the row used for an
   * empty list.
   */
  private Map<String, String> headMap = null;

  public String getTempPath()
  {
    return this.tempPath;
  }

  public void setTempPath(String tempPath)
  {
    this.tempPath = tempPath;
  }

  /**
   * Loads the template file into tempContent, dropping the line breaks before the encoding step.
   */
  private void init(String path) {
    FileControl fileControl = new FileControl(path);
    String tempContent = StringUtils.getString(fileControl.readFile());
    // Only \n is removed, so a \r from CRLF line ends stays in the text.
    tempContent = StringUtils.replace(tempContent, "\n", "");
    tempContent = StringUtils.toUTF(tempContent);
    this.tempContent = tempContent;
  }

  /**
   * Replaces each {key} with its headMap value, or "&nbsp;" when the value is empty.
   */
  private String createWordListHead()
  {
    // With no header values tempContent is left untouched; createWord ignores the return value
    // either way.
    if ((this.headMap == null) || (this.headMap.size() < 1)) return null;
    // Keys that have no placeholder in the template change nothing.
    if (StringUtils.contains(this.tempContent, "{")) {
      for (Iterator iterator = this.headMap.entrySet().iterator(); iterator.hasNext(); ) {
        Map.Entry entry = (Map.Entry)iterator.next();
        if (entry == null) { continue;
        }
        String strKey = (String)entry.getKey();
        String strValue = StringUtils.getString((String)entry.getValue(), "&nbsp;");
        this.tempContent = StringUtils.replace(this.tempContent, "{" + strKey + "}", strValue);
      }
    }
    return this.tempContent;
  }

  /**
   * Expands the first <forEach> block of tempContent and fills {_total}, {color}, {_index}, row
   * keys and OGNL paths. It then fills {0}... from wordContents, blanks leftover simple
   * placeholders and returns the rewritten tempContent.
   */
  private String createWordListBody(List wordListContent)
  {
    if (StringUtils.contains(this.tempContent, "{")) {
      String[] trColors = null;
      // The <forEach ...>...</forEach> block is repeated once per list item
      if (StringUtils.contains(this.tempContent, "<forEach")) {
        // forEach is the opening tag text, such as <forEach color='#EEE,#FFF'>; only the first
        // <forEach> and the first </forEach> are used, so each template expands one block.
        String forEach = this.tempContent.substring(this.tempContent.indexOf("<forEach"), this.tempContent.indexOf(">", this.tempContent.indexOf("<forEach")) + 1);
        String trColor = "";
        // The +10 is the length of "</forEach>", so both tags are captured with the content and
        // replaced together.
        String forEachAndContent = this.tempContent.substring(this.tempContent.indexOf(forEach), this.tempContent.indexOf("</forEach>") + 10);
        if (StringUtils.contains(forEach, "color='")) {
          // The +7 skips "color='"; with color='#EEE,#FFF' this yields "#EEE,#FFF'" and the
          // trailing quote is cut below.
          trColor = forEach.substring(forEach.indexOf("color='") + 7, forEach.indexOf(">"));
          if (trColor.trim().endsWith("'")) {
            trColor = trColor.trim().substring(0, trColor.trim().length() - 1);
          }
        }
        // A single colour is copied into both slots, so every row gets the same one.
        if (trColor.indexOf(",") != -1)
          trColors = StringUtils.split(trColor, ",");
        else {
          trColors = new String[2];
          trColors[0] = trColor;
          trColors[1] = trColor;
        }

        // trContent is the row template between the tags; each list element gets its own copy of
        // it.
        String trContent = this.tempContent.substring(this.tempContent.indexOf(forEach) + forEach.length(), this.tempContent.indexOf("</forEach>"));
        String trContents = "";

        // With an empty or null list, {_total} becomes 0 and the whole block becomes a single "no
        // record" row spanning one column per header entry, or one column when there are no
        // headers; the {0}... values and the blanking below still run.
        if ((wordListContent == null) || (wordListContent.size() < 1)) {
          if (StringUtils.contains(this.tempContent, "{_total}")) {
            this.tempContent = StringUtils.replace(this.tempContent, "{_total}", "0");
          }
          // For example, a headMap of three entries gives colspan='3'.
          int cols = this.headMap == null ? 1 : this.headMap.size() == 0 ? 1 : this.headMap.size();
          String noRecord = "<tr><td colspan='" + cols + "'><div align='center'>无信息记录</div></td></tr>";
          // The block is replaced by that row here, so the later block replacement has nothing
          // left to expand.
          this.tempContent = StringUtils.oldReplace(this.tempContent, forEachAndContent, noRecord);
        }

        if (StringUtils.contains(this.tempContent, "{_total}")) {
          this.tempContent = StringUtils.replace(this.tempContent, "{_total}", StringUtils.getString(Integer.valueOf(wordListContent.size())));
        }
        // Null elements are skipped, but {_index} and the colour choice still use i, so [a, null,
        // b] yields rows numbered 1 and 3.
        for (int i = 0; wordListContent != null && i < wordListContent.size(); ++i) {
          String content = trContent;
          Object obj = wordListContent.get(i);
          if (obj != null)
          {
            // Alternate row colours: even rows take the first colour, odd rows the second
            if (StringUtils.contains(content, "{color}")) {
              if (i % 2 == 0) {
                String color = trColors == null ? "#FFFFFF" : trColors[0];
                content = StringUtils.replace(content, "{color}", color);
              } else {
                // A one-element colour list gives odd rows the same colour as even rows.
                String color = trColors == null ? "#FFFFFF" : trColors.length == 1 ? trColors[0] : trColors[1];
                content = StringUtils.replace(content, "{color}", color);
              }
            }

            if (StringUtils.contains(content, "{_index}")) {
              content = StringUtils.replace(content, "{_index}", StringUtils.getString(Integer.valueOf(i + 1)));
            }

            Map map = null;
            if (obj instanceof Map)
              map = (Map)obj;
            else {
              // Non-map rows go through MapUtils.vo4Map so that key substitution and OGNL
              // evaluation can read them by name.
              map = MapUtils.vo4Map(obj);
            }
            for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
              Map.Entry entry = (Map.Entry)iterator.next();
              if (entry == null) { continue;
              }
              // Each key fills {key} in this row's copy only; the template trContent stays
              // unchanged for the next row.
              String strKey = entry.getKey().toString();
              String strValue = "";
              Object objEntry = entry.getValue();
              if (objEntry != null) {
                // Array and collection values are joined with commas, for example [1,2] gives
                // "1,2"; a null value becomes "&nbsp;".
                if (CollectionUtils.isArray(objEntry))
                  strValue = StringUtils.join(StringUtils.objectArray2StringArray((Object[])objEntry), ",");
                else if (CollectionUtils.isCollection(objEntry))
                  strValue = StringUtils.joinCollection((Collection)objEntry, ",");
                else
                  strValue = StringUtils.getString(entry.getValue(), "&nbsp;");
              }
              strValue = StringUtils.getString(strValue, "&nbsp;");
              content = StringUtils.replace(content, "{" + strKey + "}", strValue);
            }
            // Collect the {...} placeholders of the row template that are still unresolved and resolve them as OGNL expressions
            String[] segments = null;
            String[] ognlKeys = null;
            // Splitting the row template on '}' and keeping the text after the first '{' of each
            // piece lists the placeholder names. For example "<td>{user.name}</td><td>{x}" gives
            // user.name and x. Pieces without '{' leave a null slot, which becomes an empty key
            // below.
            if (trContent.indexOf("}") != -1) {
              segments = StringUtils.split(trContent, "}");
              ognlKeys = new String[segments.length];
              for (int paramIndex = 0; paramIndex < segments.length; ++paramIndex) {
                String ognlParam = segments[paramIndex];
                if (ognlParam.indexOf("{") != -1) {
                  ognlParam = ognlParam.substring(ognlParam.indexOf("{") + 1, ognlParam.length());
                  ognlKeys[paramIndex] = ognlParam;
                }
              }
            }

            if ((ognlKeys != null) && (ognlKeys.length > 0)) {
              for (int ognlIndex = 0; ognlIndex < ognlKeys.length; ++ognlIndex) {
                OgnlContext context;
                String ognlkey = StringUtils.getString(ognlKeys[ognlIndex]);
                String ognlkeyValues = "";
                // Only names still present in this row's copy are evaluated, so placeholders
                // already filled from the map are skipped.
                if (!(ognlkey.equals("")) && content.indexOf("{" + ognlkey + "}") != -1) {
                  // The part before the first dot picks the row value; for "items.name" it is the
                  // value under items.
                  String ognlKeyString = StringUtils.split(ognlkey, ".")[0];
                  Object ognlKeyObject = map.get(ognlKeyString);
                  // For an array, the expression "ognlKeyObject" plus the rest of the path is
                  // evaluated once per element. Each element is put in the context under that
                  // name, and the results are joined with commas, for example "a,b" for two
                  // elements.
                  if (CollectionUtils.isArray(ognlKeyObject)) {
                    Object[] ognlKeyObjects = (Object[])ognlKeyObject;
                    context = new OgnlContext();
                    for (int objIndex = 0; objIndex < ognlKeyObjects.length; ++objIndex) {
                      context.put("ognlKeyObject", ognlKeyObjects[objIndex]);
                      try {
                        String strOgnl = StringUtils.getString(Ognl.getValue(Ognl.parseExpression("ognlKeyObject" + ognlkey.substring(ognlkey.indexOf("."), ognlkey.length())), context), "");
                        // An element whose evaluation throws adds nothing, not even a comma.
                        ognlkeyValues = ognlkeyValues + strOgnl + ",";
                      } catch (OgnlException e) {
                        e.printStackTrace();
                      }
                    }
                    if (ognlkeyValues.endsWith(",")) ognlkeyValues = ognlkeyValues.substring(0, ognlkeyValues.length() - 1);
                    content = StringUtils.replace(content, "{" + ognlkey + "}", StringUtils.getString(ognlkeyValues));
                  } else if (CollectionUtils.isCollection(ognlKeyObject)) {
                    if (ognlKeyObject != null) {
                      context = new OgnlContext();
                      Collection collection = (Collection)ognlKeyObject;
                      if (collection.size() > 0) {
                        StringBuffer buf = new StringBuffer();
                        Iterator collectionIterator = collection.iterator();
                        while (collectionIterator.hasNext()) {
                          Object objTemp = collectionIterator.next();
                          context.put("ognlKeyObject", objTemp);
                          try {
                            String strOgnl = StringUtils.getString(Ognl.getValue(Ognl.parseExpression("ognlKeyObject" + ognlkey.substring(ognlkey.indexOf("."), ognlkey.length())), context), "");
                            buf.append(strOgnl);
                          } catch (OgnlException e) {
                            e.printStackTrace();
                          }
                          // Commas are added only between elements, so no trailing comma needs
                          // trimming.
                          if (collectionIterator.hasNext()) buf.append(",");
                        }
                        content = StringUtils.replace(content, "{" + ognlkey + "}", StringUtils.getString(buf.toString(), "&nbsp;"));
                      } else {
                        content = StringUtils.replace(content, "{" + ognlkey + "}", "&nbsp;");
                      }
                    } else {
                      content = StringUtils.replace(content, "{" + ognlkey + "}", "&nbsp;");
                    }
                  } else {
                    Object ognlValue = null;
                    try {
                      // Other keys are evaluated as a whole OGNL expression with the row map as
                      // root; on failure, ognlValue stays null.
                      ognlValue = Ognl.getValue(ognlkey, map);
                    } catch (OgnlException e) {
                      e.printStackTrace();
                    }
                    content = StringUtils.replace(content, "{" + ognlkey + "}", StringUtils.getString(ognlValue));
                  }
                }
              }
            }
            // Filled rows are appended in list order.
            trContents = trContents + content;
          }
        }
        // The whole block, tags included, is replaced by the joined rows, or by nothing when every
        // element was null.
        this.tempContent = StringUtils.oldReplace(this.tempContent, forEachAndContent, trContents); }
      // Numbered placeholders are filled even when the template has no <forEach> block, as long as
      // it contains a '{'.
      if (this.wordContents != null)
        for (int i = 0; i < this.wordContents.length; ++i)
          this.tempContent = StringUtils.replace(this.tempContent, "{" + i + "}", this.wordContents[i] == null ? "" : this.wordContents[i]);
    }
    // Blanks the placeholders left over, a {...} without spaces, ':' or ';', so CSS rules such as
    // "td {font-size:12px}" are kept.
    this.tempContent = this.tempContent.replaceAll("\\{[^{}\\s:;]+\\}", "&nbsp;");
    return this.tempContent;
  }

  public Map<String, String> getHeadMap() {
    return this.headMap;
  }

  public void setHeadMap(Map<String, String> headMap) {
    this.headMap = headMap;
  }

  /**
   * With comma-separated paths, template i is filled with wordListContent[i] and the results are
   * concatenated. A single path uses element 0. headMap and wordContents are applied to every
   * template.
   */
  public String createWord(List[] wordListContent) {
    String fileWord = "";
    String tempPaths = StringUtils.getString(this.tempPath);
    if (!(tempPaths.equals(""))) {
      if (tempPaths.indexOf(",") != -1) {
        String[] temp = StringUtils.split(tempPaths, ",");
        for (int i = 0; i < temp.length; ++i) {
          init(temp[i]);
          createWordListHead();
          fileWord = fileWord + createWordListBody(wordListContent[i]);
        }
      } else {
        init(tempPaths);
        createWordListHead();
        fileWord = createWordListBody(wordListContent[0]);
      }
      // init reloads tempContent for each template, so this only clears the last result from the
      // field.
      this.tempContent = "";
      return fileWord;
    }
    // An unset or empty tempPath produces no output and ends in a FrameworkSysException.
    throw new FrameworkSysException("请检查 配置文件 配置的模板文件");
  }

  public String[] getWordContents()
  {
    return this.wordContents;
  }

  public void setWordContents(String[] wordContents) {
    this.wordContents = wordContents;
  }
}
