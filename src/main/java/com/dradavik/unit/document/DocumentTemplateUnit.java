/*
 * Turns form-designer HTML into a list of field descriptors, and turns those descriptors back into
 * mobile HTML fragments and SQL column text. Field lists come from parsing stored HTML with Jsoup:
 * every element with an xtype attribute becomes one DocumentTableBean, and checkbox and radio
 * groups collapse to one bean per name. Those lists feed the mobile renderer and the SQL builders.
 * The SQL builders read SysRunConfig.getDbType() on each call and emit MySQL or DMDBMS column
 * fragments. Every identifier and literal passes through quoteIdentifier and quoteLiteral, and no
 * state is kept between calls.
 */
package com.dradavik.unit.document;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradavik.bean.document.DocumentForm;
import com.dradavik.bean.document.DocumentProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.core136.common.SysRunConfig;
import org.core136.common.utils.StrTools;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Has no fields, so each method works only on its arguments and the configured database type.
 */
public class DocumentTemplateUnit {
    /**
     * @Title: getDocumentMobileHtmlCode
     * @Description: 根据HTML字段获取表单代码
     * @param: @param eList
     * @param: @return
     * @return: String
     */
    public String getDocumentMobileHtmlCode(List<DocumentTableBean> eList) {
        // Concatenates the fragment for each bean in list order; a bean whose xType matches no
        // branch adds nothing, and an empty list yields "".
        String mobileHtmlCode = "";
        for (int i = 0; i < eList.size(); i++) {
            mobileHtmlCode += getDocumentMobileHtmlElement(eList.get(i));
        }
        return mobileHtmlCode;
    }

    /**
     * Picks the fragment by an exact, case-sensitive match on getxType(), so the bean must carry a
     * non-null xType. Every fragment wraps the field in a form-group div and repeats the xtype and
     * name attributes, which is what getDocumentMobileElement later selects on to rebuild the bean
     * list. Text-like fields render as inputs or a textarea, while editor, list, document, iframe,
     * html, barcode, qrcode and seal fields render as an image from the editor plugin folder.
     */
    public String getDocumentMobileHtmlElement(DocumentTableBean documentTableBean) {
        if (documentTableBean.getxType().equals("xinput")) {
            // Title, default value and placeholder are written back into attributes, so parsing
            // this fragment again restores the same bean values.
            return "<div class='form-group'><label style='line-height: 34px;'>" + documentTableBean.getTitle() + "</label><input style='width:200px;float:right;' title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "' xtype='xinput' name='" + documentTableBean.getName() + "' type='text' class='form-control' placeholder='" + documentTableBean.getPlaceholder() + "'></div>";
        } else if (documentTableBean.getxType().equals("xupload")) {
            // Upload fields carry no defaultvalue attribute, so a bean rebuilt from this fragment
            // gets an empty default, since Jsoup returns "" for a missing attribute.
            return "<div class='form-group'><label style='line-height: 34px;'>" + documentTableBean.getTitle() + "</label><input style='width:200px;float:right;' title='" + documentTableBean.getTitle() + "' xtype='xupload' name='" + documentTableBean.getName() + "' type='file' class='form-control' placeholder='" + documentTableBean.getPlaceholder() + "'></div>";
        } else if (documentTableBean.getxType().equals("xmacro")) {
            // The xmacro, xfetch, xcalculate, xdocnum, xdocno, xsql and xsqlselect branches share
            // this input layout and differ only in the xtype value; the model attribute carries
            // the configuration string unchanged.
            return "<div class='form-group'><label style='line-height: 34px;'>" + documentTableBean.getTitle() + "</label><input style='width:200px;float:right;' title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "'  xtype='xmacro' model='" + documentTableBean.getModel() + "' name='" + documentTableBean.getName() + "' type='text' class='form-control' placeholder='" + documentTableBean.getPlaceholder() + "'></div>";
        } else if (documentTableBean.getxType().equals("xfetch")) {
            return "<div class='form-group'><label style='line-height: 34px;'>" + documentTableBean.getTitle() + "</label><input style='width:200px;float:right;' title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "'  xtype='xfetch' model='" + documentTableBean.getModel() + "' name='" + documentTableBean.getName() + "' type='text' class='form-control' placeholder='" + documentTableBean.getPlaceholder() + "'></div>";
        } else if (documentTableBean.getxType().equals("xtextarea")) {
            return "<div class='form-group'><label style='width:100%'>" + documentTableBean.getTitle() + "</label><textarea title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "' xtype='xtextarea' name='" + documentTableBean.getName() + "' class='form-control' placeholder='" + documentTableBean.getPlaceholder() + "'></textarea></div>";
        } else if (documentTableBean.getxType().equals("xtextuedit")) {
            return "<div class='form-group'><label style='width:100%'>" + documentTableBean.getTitle() + "</label><img title='" + documentTableBean.getTitle() + "'  style='width:100%;'  defaultvalue='" + documentTableBean.getDefaultvalue() + "' xtype='xtextuedit' name='" + documentTableBean.getName() + "' src='/module/ckeditor/plugins/xtextuedit/editor.jpg'/></div>";
        } else if (documentTableBean.getxType().equals("xselect")) {
            // The model must be a JSON array whose entries hold vals, option and checked, and each
            // entry becomes one option that is pre-selected when checked is true. For example
            // [{"vals":"1","option":"Yes","checked":true}] gives <option value='1'
            // selected>Yes</option>. An entry without checked makes getBoolean return null, and
            // unboxing it in the if throws a NullPointerException.
            String optionhtml = "";
            JSONArray vmodel = JSONArray.parseArray(documentTableBean.getModel());
            for (int i = 0; i < vmodel.size(); i++) {
                if (vmodel.getJSONObject(i).getBoolean("checked")) {
                    optionhtml += "<option value='" + vmodel.getJSONObject(i).getString("vals") + "' selected>" + vmodel.getJSONObject(i).getString("option") + "</option>";
                } else {
                    optionhtml += "<option value='" + vmodel.getJSONObject(i).getString("vals") + "'>" + vmodel.getJSONObject(i).getString("option") + "</option>";
                }
            }
            // The select also keeps the raw model string as an attribute, so the option list can
            // be rebuilt from the element alone.
            return "<div class='form-group'><label style='line-height: 34px;'>" + documentTableBean.getTitle() + "</label><select style='width:200px;float:right;' title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "' xtype='xselect' model='" + documentTableBean.getModel() + "' name='" + documentTableBean.getName() + "' type='text' class='form-control'>" + optionhtml + "</select></div>";
        } else if (documentTableBean.getxType().equals("xradio")) {
            // Each radio option becomes its own input sharing the field's name, title and model;
            // the checked entries get a checked attribute, and four non-breaking spaces separate
            // the options.
            String html = "";
            JSONArray vmodel = JSONArray.parseArray(documentTableBean.getModel());
            for (int i = 0; i < vmodel.size(); i++) {
                if (vmodel.getJSONObject(i).getBoolean("checked")) {
                    html += "<input title='" + documentTableBean.getTitle() + "' value='" + vmodel.getJSONObject(i).getString("vals") + "' style='opacity: unset; position: unset;display:inline-block;' checked='checkde' defaultvalue='" + documentTableBean.getDefaultvalue() + "' xtype='xradio' name='" + documentTableBean.getName() + "' type='radio' model='" + documentTableBean.getModel() + "'>" + vmodel.getJSONObject(i).getString("option") + "&nbsp;&nbsp;&nbsp;&nbsp;";
                } else {
                    html += "<input title='" + documentTableBean.getTitle() + "' value='" + vmodel.getJSONObject(i).getString("vals") + "' style='opacity: unset; position: unset;display:inline-block;' defaultvalue='" + documentTableBean.getDefaultvalue() + "' xtype='xradio' name='" + documentTableBean.getName() + "' type='radio' model='" + documentTableBean.getModel() + "'>" + vmodel.getJSONObject(i).getString("option") + "&nbsp;&nbsp;&nbsp;&nbsp;";
                }
            }
            // The label takes the full width, so the options sit on the line below it.
            return "<div class='form-group'><label style='width:100%'>" + documentTableBean.getTitle() + "</label>" + html + "</div>";
        } else if (documentTableBean.getxType().equals("xcheckbox")) {
            // Uses the same per-option layout as xradio, so several checked entries give several
            // pre-checked boxes.
            String html = "";
            JSONArray vmodel = JSONArray.parseArray(documentTableBean.getModel());
            for (int i = 0; i < vmodel.size(); i++) {
                if (vmodel.getJSONObject(i).getBoolean("checked")) {
                    html += "<input title='" + documentTableBean.getTitle() + "' value='" + vmodel.getJSONObject(i).getString("vals") + "' style='opacity: unset; position: unset;display:inline-block;' checked='checkde' defaultvalue='" + documentTableBean.getDefaultvalue() + "' xtype='xcheckbox' name='" + documentTableBean.getName() + "' type='checkbox' model='" + documentTableBean.getModel() + "'>" + vmodel.getJSONObject(i).getString("option") + "&nbsp;&nbsp;&nbsp;&nbsp;";
                } else {
                    html += "<input title='" + documentTableBean.getTitle() + "' value='" + vmodel.getJSONObject(i).getString("vals") + "' style='opacity: unset; position: unset;display:inline-block;' defaultvalue='" + documentTableBean.getDefaultvalue() + "' xtype='xcheckbox' name='" + documentTableBean.getName() + "' type='checkbox' model='" + documentTableBean.getModel() + "'>" + vmodel.getJSONObject(i).getString("option") + "&nbsp;&nbsp;&nbsp;&nbsp;";
                }
            }
            return "<div class='form-group'><label style='width:100%'>" + documentTableBean.getTitle() + "</label>" + html + "</div>";
        } else if (documentTableBean.getxType().equals("xlist")) {
            // List and document fields keep only the model attribute, with no default value, and
            // show a static image in place of the field.
            return "<div class='form-group'><label style='width:100%;'>" + documentTableBean.getTitle() + "</label><img title='" + documentTableBean.getTitle() + "' style='width:100%;' model='" + documentTableBean.getModel() + "' xtype='xlist' name='" + documentTableBean.getName() + "' src='/module/ckeditor/plugins/xlist/xlist.png'/></div>";
        } else if (documentTableBean.getxType().equals("xdocument")) {
            return "<div class='form-group'><label style='line-height: 34px;'>" + documentTableBean.getTitle() + "</label><img title='" + documentTableBean.getTitle() + "' style='width:100%;' model='" + documentTableBean.getModel() + "' xtype='xdocument' name='" + documentTableBean.getName() + "' src='/module/ckeditor/plugins/xdocument/documentlist.png'/></div>";
        }else if (documentTableBean.getxType().equals("xiframe")) {
            // The image branches from here on differ only in xtype, image and width: 100% for
            // most, and 200px for xhtml and xqrcode.
            return "<div class='form-group'><label style='width:100%;'>" + documentTableBean.getTitle() + "</label><img title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "' style='width:100%;'  xtype='xiframe' name='" + documentTableBean.getName() + "' src='/module/ckeditor/plugins/xiframe/web.png'/></div>";
        } else if (documentTableBean.getxType().equals("xhtml")) {
            return "<div class='form-group'><label style='width:100%;'>" + documentTableBean.getTitle() + "</label><img title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "' style='width:200px;'  xtype='xhtml' name='" + documentTableBean.getName() + "' src='/module/ckeditor/plugins/xhtml/code.png'/></div>";
        }else if (documentTableBean.getxType().equals("xbarcode")) {
            return "<div class='form-group'><label style='width:100%;'>" + documentTableBean.getTitle() + "</label><img title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "' style='width:100%;'  xtype='xbarcode' name='" + documentTableBean.getName() + "' src='/module/ckeditor/plugins/xbarcode/barcode.png'/></div>";
        }else if (documentTableBean.getxType().equals("xqrcode")) {
            return "<div class='form-group'><label style='width:100%;'>" + documentTableBean.getTitle() + "</label><img title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "' style='width:200px;'  xtype='xqrcode' name='" + documentTableBean.getName() + "' src='/module/ckeditor/plugins/xqrcode/qrcode.png'/></div>";
        }else if (documentTableBean.getxType().equals("xcalculate")) {
            return "<div class='form-group'><label style='line-height: 34px;'>" + documentTableBean.getTitle() + "</label><input style='width:200px;float:right;' title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "'  xtype='xcalculate' model='" + documentTableBean.getModel() + "' name='" + documentTableBean.getName() + "' type='text' class='form-control' placeholder='" + documentTableBean.getPlaceholder() + "'></div>";
        }else if (documentTableBean.getxType().equals("xdocnum")) {
            return "<div class='form-group'><label style='line-height: 34px;'>" + documentTableBean.getTitle() + "</label><input style='width:200px;float:right;' title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "'  xtype='xdocnum' model='" + documentTableBean.getModel() + "' name='" + documentTableBean.getName() + "' type='text' class='form-control' placeholder='" + documentTableBean.getPlaceholder() + "'></div>";
        }else if (documentTableBean.getxType().equals("xdocno")) {
            return "<div class='form-group'><label style='line-height: 34px;'>" + documentTableBean.getTitle() + "</label><input style='width:200px;float:right;' title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "'  xtype='xdocno' model='" + documentTableBean.getModel() + "' name='" + documentTableBean.getName() + "' type='text' class='form-control' placeholder='" + documentTableBean.getPlaceholder() + "'></div>";
        }else if (documentTableBean.getxType().equals("xsql")) {
            return "<div class='form-group'><label style='line-height: 34px;'>" + documentTableBean.getTitle() + "</label><input style='width:200px;float:right;' title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "'  xtype='xsql' model='" + documentTableBean.getModel() + "' name='" + documentTableBean.getName() + "' type='text' class='form-control' placeholder='" + documentTableBean.getPlaceholder() + "'></div>";
        }else if (documentTableBean.getxType().equals("xsqlselect")) {
            return "<div class='form-group'><label style='line-height: 34px;'>" + documentTableBean.getTitle() + "</label><input style='width:200px;float:right;' title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "'  xtype='xsqlselect' model='" + documentTableBean.getModel() + "' name='" + documentTableBean.getName() + "' type='text' class='form-control' placeholder='" + documentTableBean.getPlaceholder() + "'></div>";
        }else if (documentTableBean.getxType().equals("xseal")) {
            return "<div class='form-group'><label style='width:100%;'>" + documentTableBean.getTitle() + "</label><img title='" + documentTableBean.getTitle() + "' defaultvalue='" + documentTableBean.getDefaultvalue() + "' style='width:100%;'  xtype='xseal' name='" + documentTableBean.getName() + "' src='/module/ckeditor/plugins/xseal/code.jpg'/></div>";
        }
        // Reached for any xType not matched above.
        return "";
    }


    /**
     * @Title: getDocumentMobileElement
     * @Description: 获取移动端表单组件列表
     * @param: @param documentForm
     * @param: @return
     * @return: List<DocumentTableBean>
     */
    public List<DocumentTableBean> getDocumentMobileElement(DocumentForm documentForm) {
        // A blank mobile HTML string returns null rather than an empty list, so callers must check
        // for null.
        String htmlCode = documentForm.getMobileHtmlCode();
        if (StringUtils.isBlank(htmlCode)) {
            return null;
        }
        Map<String, DocumentTableBean> xTypeMap = new HashMap<>();
        List<DocumentTableBean> eList = new ArrayList<DocumentTableBean>();
        // Only [xtype] elements inside a .form-group are read, which matches the wrapper used by
        // getDocumentMobileHtmlElement. An xtype element outside such a div is ignored here,
        // although getDocumentElement would pick it up.
        Document html = Jsoup.parse(htmlCode);
        Elements els = html.select(".form-group");
        for (Element el : els) {
            Elements cels = el.select("[xtype]");
            for (org.jsoup.nodes.Element cel : cels) {
                // Attributes absent on the element read as "", so missing properties become empty
                // strings rather than null.
                String type = cel.attr("type");
                String name = cel.attr("name");
                String model = cel.attr("model");
                String xType = cel.attr("xType");
                String dataType = cel.attr("dataType");
                String title = cel.attr("title");
                String style = cel.attr("style");
                String event = cel.attr("event");
                String placeholder = cel.attr("placeholder");
                String defaultvalue = cel.attr("defaultvalue");
                // Elements whose xtype value is empty are skipped.
                if (StringUtils.isNotEmpty(xType)) {
                    // Ordinary fields are appended in document order, one bean per element, so two
                    // elements with the same name give two beans.
                    if (!xType.equals("xcheckbox") && !xType.equals("xradio")) {
                        DocumentTableBean documentTableBean = new DocumentTableBean();
                        documentTableBean.setType(type);
                        documentTableBean.setName(name);
                        // The field name is name passed through StrTools.upperCharToUnderLine and
                        // then uppercased; every SQL builder below uses it as the column name.
                        documentTableBean.setFieldName(StrTools.upperCharToUnderLine(name).toUpperCase());
                        documentTableBean.setTitle(title);
                        documentTableBean.setModel(model);
                        documentTableBean.setxType(xType);
                        documentTableBean.setEvent(event);
                        documentTableBean.setStyle(style);
                        documentTableBean.setDataType(dataType);
                        documentTableBean.setPlaceholder(placeholder);
                        documentTableBean.setDefaultvalue(defaultvalue);
                        eList.add(documentTableBean);
                    } else {
                        DocumentTableBean documentTableBean = new DocumentTableBean();
                        documentTableBean.setType(type);
                        documentTableBean.setName(name);
                        documentTableBean.setFieldName(StrTools.upperCharToUnderLine(name).toUpperCase());
                        documentTableBean.setTitle(title);
                        documentTableBean.setModel(model);
                        documentTableBean.setxType(xType);
                        documentTableBean.setEvent(event);
                        documentTableBean.setStyle(style);
                        documentTableBean.setDataType(dataType);
                        documentTableBean.setPlaceholder(placeholder);
                        documentTableBean.setDefaultvalue(defaultvalue);
                        xTypeMap.put(name, documentTableBean);
                    }
                }
            }
        }
        // Grouped fields are appended after all ordinary fields, in HashMap order rather than page
        // order. For example, a page holding radio sex and then input age yields age first, then
        // sex.
        for (Map.Entry<String, DocumentTableBean> m : xTypeMap.entrySet()) {
            eList.add(m.getValue());
        }
        return eList;
    }

    /**
     * @param documentForm
     * @return
     * @Title: getDocumentElement
     * @Description: 获取表单组件列表
     * @return: List<DocumentTableBean>
     */
    public List<DocumentTableBean> getDocumentElement(DocumentForm documentForm) {
        // Does the same extraction as getDocumentMobileElement, but over the desktop HTML and
        // without the .form-group filter, so every element carrying xtype anywhere in the page
        // counts. An empty page yields an empty list.
        Map<String, DocumentTableBean> xTypeMap = new HashMap<>();
        List<DocumentTableBean> eList = new ArrayList<DocumentTableBean>();
        String htmlCode=documentForm.getHtmlCode();
        Document html = Jsoup.parse(htmlCode);
        Elements els = html.select("[xtype]");
        for (Element el : els) {
            String type = el.attr("type");
            String name = el.attr("name");
            String model = el.attr("model");
            String xType = el.attr("xType");
            String dataType = el.attr("dataType");
            String title = el.attr("title");
            String style = el.attr("style");
            String event = el.attr("event");
            String placeholder = el.attr("placeholder");
            String defaultvalue = el.attr("defaultvalue");
            if (StringUtils.isNotEmpty(xType)) {
                // Uses the same split as the mobile variant: ordinary fields stay in order, and
                // radio and checkbox fields are collapsed by name.
                if (!xType.equals("xcheckbox") && !xType.equals("xradio")) {
                    DocumentTableBean documentTableBean = new DocumentTableBean();
                    documentTableBean.setType(type);
                    documentTableBean.setName(name);
                    documentTableBean.setFieldName(StrTools.upperCharToUnderLine(name).toUpperCase());
                    documentTableBean.setTitle(title);
                    documentTableBean.setModel(model);
                    documentTableBean.setxType(xType);
                    documentTableBean.setEvent(event);
                    documentTableBean.setStyle(style);
                    documentTableBean.setDataType(dataType);
                    documentTableBean.setPlaceholder(placeholder);
                    documentTableBean.setDefaultvalue(defaultvalue);
                    eList.add(documentTableBean);
                } else {
                    DocumentTableBean documentTableBean = new DocumentTableBean();
                    documentTableBean.setType(type);
                    documentTableBean.setName(name);
                    documentTableBean.setFieldName(StrTools.upperCharToUnderLine(name).toUpperCase());
                    documentTableBean.setTitle(title);
                    documentTableBean.setModel(model);
                    documentTableBean.setxType(xType);
                    documentTableBean.setEvent(event);
                    documentTableBean.setStyle(style);
                    documentTableBean.setDataType(dataType);
                    documentTableBean.setPlaceholder(placeholder);
                    documentTableBean.setDefaultvalue(defaultvalue);
                    xTypeMap.put(name, documentTableBean);
                }
            }

        }
        // The grouped beans go last, so any SQL built from this list places their columns after
        // the other fields.
        for (Map.Entry<String, DocumentTableBean> m : xTypeMap.entrySet()) {
            eList.add(m.getValue());
        }
        return eList;
    }

    /**
     * @param documentForm
     * @param elist
     * @return
     * @Title: getCreateTableSql
     * @Description: 根据HTML构建form表的创建语句
     * @return: Map<String, String>
     */
    public Map<String, String> getCreateTableSql(DocumentForm documentForm, List<DocumentTableBean> elist) {
        // The database type is read once per call and chooses the column syntax for every field.
        String dbType = SysRunConfig.getDbType();
        Map<String, String> returnMap = new HashMap<>();
        String createTableSql = "";
        // Each field adds one comma-terminated column definition, and the trailing comma is kept,
        // unlike in getAlterTableColumn, which strips it.
        for (int i = 0; i < elist.size(); i++) {
            if (dbType.equals("MYSQL")) {
                // In the MySQL branch, the type comes from dataType compared case-insensitively:
                // INT gives int(11), VARCHAR gives varchar(255), and anything else or a blank
                // value gives text. The title becomes the column comment. For example, field
                // USER_NAME with dataType varchar and title Name gives `USER_NAME` varchar(255)
                // DEFAULT NULL COMMENT 'Name',.
                createTableSql = createTableSql + quoteIdentifier(dbType, elist.get(i).getFieldName());
                if (StringUtils.isNotBlank(elist.get(i).getDataType())) {
                    if (elist.get(i).getDataType().toUpperCase().equals("INT")) {
                        createTableSql += " int(11) DEFAULT NULL COMMENT " + quoteLiteral(dbType, elist.get(i).getTitle()) + ",";
                    } else if (elist.get(i).getDataType().toUpperCase().equals("VARCHAR")) {
                        createTableSql += " varchar(255) DEFAULT NULL COMMENT " + quoteLiteral(dbType, elist.get(i).getTitle()) + ",";
                    } else if (elist.get(i).getDataType().toUpperCase().equals("TEXT")) {
                        createTableSql += " text COMMENT " + quoteLiteral(dbType, elist.get(i).getTitle()) + ",";
                    } else {
                        createTableSql += " text COMMENT " + quoteLiteral(dbType, elist.get(i).getTitle()) + ",";
                    }
                } else {
                    createTableSql += " text COMMENT " + quoteLiteral(dbType, elist.get(i).getTitle()) + ",";
                }

            } else if (dbType.equals("ORACLE") || dbType.equals("SQLSERVER")) {

            } else if (dbType.equals("DMDBMS")) {
                // DMDBMS uses the same mapping, but VARCHAR widens to 500 and no inline comment is
                // written, since getUpdateCommentListDm produces the comments separately. For
                // example, field AGE with dataType INT gives "AGE" int(11) DEFAULT NULL,.
                createTableSql += quoteIdentifier(dbType, elist.get(i).getFieldName());
                if (StringUtils.isNotBlank(elist.get(i).getDataType())) {
                    if (elist.get(i).getDataType().toUpperCase().equals("INT")) {
                        createTableSql += " int(11) DEFAULT NULL,";
                    } else if (elist.get(i).getDataType().toUpperCase().equals("VARCHAR")) {
                        createTableSql += " varchar(500) DEFAULT NULL,";
                    } else if (elist.get(i).getDataType().toUpperCase().equals("TEXT")) {
                        createTableSql += " text,";
                    } else {
                        createTableSql += " text,";
                    }
                } else {
                    createTableSql += " text,";
                }
            } else if (dbType.equals("OTHER")) {

            }
        }
        // The single map entry is keyed by D_ plus the uppercased table name, so table leave gives
        // the key D_LEAVE.
        returnMap.put("D_" + documentForm.getTableName().toUpperCase(), createTableSql);
        return returnMap;
    }

    /**
     * @param tableName
     * @param elist
     * @param tMapList
     * @return
     * @Title: getAlterTableColumnComment
     * @Description: 表列注释
     * @return: List<Map<String, String>>
     */
    public List<Map<String, String>> getAlterTableColumnComment(String tableName, List<DocumentTableBean> elist, List<Map<String, String>> tMapList) {
        // Compares each field's title with the comment already stored for its column, and lists
        // only the columns whose comment differs.
        String dbType = SysRunConfig.getDbType();
        List<Map<String, String>> returnList = new ArrayList<Map<String, String>>();
        Map<String, Map<String, String>> tableInfoMap = new HashMap<String, Map<String, String>>();
        // The rows of tMapList describe existing columns through the keys columnName, remark and
        // dataType. They are indexed by uppercased columnName so matching ignores case, and two
        // rows whose names differ only by case collapse to the later one.
        for (int i = 0; i < tMapList.size(); i++) {
            Map<String, String> map = tMapList.get(i);
            tableInfoMap.put(map.get("columnName").toUpperCase(), map);
        }
        for (int j = 0; j < elist.size(); j++) {
            // Fields with no matching existing column produce nothing here; adding columns is left
            // to getAlterTableColumn.
            if (tableInfoMap.get(elist.get(j).getFieldName().toUpperCase()) != null) {
                String remark = "";
                Map<String, String> tmpMap = tableInfoMap.get(elist.get(j).getFieldName().toUpperCase());
                // A null or blank stored remark counts as "", so a field with an empty title
                // matches it and is left alone, while any non-empty title produces an entry.
                if (StringUtils.isNotBlank(tmpMap.get("remark"))) {
                    remark = tmpMap.get("remark");
                }
                if (dbType.equals("MYSQL")) {
                    if (!remark.equals(elist.get(j).getTitle())) {
                        Map<String, String> ttMap = new HashMap<>();
                        // MySQL entries reuse the stored columnName and dataType of the existing
                        // column, paired with the new title as remark.
                        ttMap.put("tableName", tableName);
                        ttMap.put("columnName", tmpMap.get("columnName").toString());
                        ttMap.put("dataType", tmpMap.get("dataType").toString());
                        ttMap.put("remark", elist.get(j).getTitle());
                        returnList.add(ttMap);
                    }
                } else if (dbType.equals("ORACLE") || dbType.equals("SQLSERVER")) {

                } else if (dbType.equals("DMDBMS")) {
                    if (!remark.equals(elist.get(j).getTitle())) {
                        Map<String, String> ttMap = new HashMap<>();
                        ttMap.put("tableName", tableName);
                        // DMDBMS entries use the uppercased field name and leave dataType empty.
                        ttMap.put("columnName", elist.get(j).getFieldName().toUpperCase());
                        ttMap.put("dataType", "");
                        ttMap.put("remark", elist.get(j).getTitle());
                        returnList.add(ttMap);
                    }

                } else if (dbType.equals("OTHER")) {

                }
            }

        }
        return returnList;
    }

    /**
     * @param documentForm
     * @param elist
     * @param cMap
     * @return
     * @Title: getAlterTableColumn
     * @Description: 构建表新增列语句
     * @return: Map<String, String>
     */
    public Map<String, String> getAlterTableColumn(DocumentForm documentForm, List<DocumentTableBean> elist, Map<String, List<Map<String, String>>> cMap) {
        // Emits column definitions only for fields whose column is not yet in the table, then
        // strips the final comma; when nothing is new the value is "".
        Map<String, String> returnMap = new HashMap<>();
        String dbType = SysRunConfig.getDbType();
        String createTableSql = "";
        for (int j = 0; j < elist.size(); j++) {
            String tableColumnStr = ",";
            // cMap must hold a column list under D_ plus the table name exactly as stored, not
            // uppercased. If that entry is missing, clist is null and the loop throws. The list is
            // re-read for every field but never changed.
            List<Map<String, String>> clist = cMap.get("D_" + documentForm.getTableName());
            for (int i = 0; i < clist.size(); i++) {
                Map<String, String> map = clist.get(i);
                // Column names are joined as ,A,B, so the indexOf below matches whole names only.
                // With columns ID and USER_NAME, the probe ,NAME, finds nothing and NAME is added,
                // whereas a plain search for NAME would have matched USER_NAME.
                tableColumnStr += map.get("columnName").toUpperCase() + ",";
            }
            if (tableColumnStr.indexOf("," + elist.get(j).getFieldName().toUpperCase() + ",") < 0) {
                if (dbType.equals("MYSQL")) {
                    createTableSql = createTableSql + quoteIdentifier(dbType, elist.get(j).getFieldName());
                    if (StringUtils.isNotBlank(elist.get(j).getDataType())) {
                        if (elist.get(j).getDataType().toUpperCase().equals("INT")) {
                            // The MySQL type mapping matches getCreateTableSql: INT, then VARCHAR
                            // at 255, otherwise text, with the title as comment.
                            createTableSql += " int(11) DEFAULT NULL COMMENT " + quoteLiteral(dbType, elist.get(j).getTitle()) + " ,";
                        } else if (elist.get(j).getDataType().toUpperCase().equals("VARCHAR")) {
                            createTableSql += " varchar(255) DEFAULT NULL COMMENT " + quoteLiteral(dbType, elist.get(j).getTitle()) + ",";
                        } else if (elist.get(j).getDataType().toUpperCase().equals("TEXT")) {
                            createTableSql += " text COMMENT " + quoteLiteral(dbType, elist.get(j).getTitle()) + ",";
                        } else {
                            createTableSql += " text  COMMENT " + quoteLiteral(dbType, elist.get(j).getTitle()) + ",";
                        }
                    } else {
                        createTableSql += " text COMMENT " + quoteLiteral(dbType, elist.get(j).getTitle()) + ",";
                    }
                } else if (dbType.equals("ORACLE") || dbType.equals("SQLSERVER")) {

                } else if (dbType.equals("DMDBMS")) {
                    // DMDBMS uppercases the field name before quoting it, and here VARCHAR stays
                    // at 255, unlike the 500 used when the table is created.
                    createTableSql = createTableSql + quoteIdentifier(dbType, String.valueOf(elist.get(j).getFieldName()).toUpperCase());
                    if (StringUtils.isNotBlank(elist.get(j).getDataType())) {
                        if (elist.get(j).getDataType().toUpperCase().equals("INT")) {
                            createTableSql += " int(11) DEFAULT NULL,";
                        } else if (elist.get(j).getDataType().toUpperCase().equals("VARCHAR")) {
                            createTableSql += " varchar(255) DEFAULT NULL,";
                        } else if (elist.get(j).getDataType().toUpperCase().equals("TEXT")) {
                            createTableSql += " text,";
                        } else {
                            createTableSql += " text,";
                        }
                    } else {
                        createTableSql += " text,";
                    }
                } else if (dbType.equals("OTHER")) {

                }
            }
        }
        // Dropping the last comma leaves a plain comma-separated column list.
        if (createTableSql.endsWith(",")) {
            createTableSql = createTableSql.substring(0, createTableSql.length() - 1);
        }
        // Unlike getCreateTableSql, the key uses the table name as given, not uppercased.
        returnMap.put("D_" + documentForm.getTableName(), createTableSql);
        return returnMap;
    }


    /**
     * @param documentProcess
     * @param documentForm
     * @return
     * @Title: getFormDataProcess
     * @Description: 获取表记录返回的格式
     * @return: String
     */
    public String getFormDataProcess(DocumentProcess documentProcess, DocumentForm documentForm) {
        // Builds a select list that maps each visible column to its field name, one "column AS
        // name," pair per field not listed in the comma-separated hideField.
        String hideField = documentProcess.getHideField();
        List<DocumentTableBean> eList = getDocumentElement(documentForm);
        String dbType = SysRunConfig.getDbType();
        String sql = "";
        for (int i = 0; i < eList.size(); i++) {
            // Wrapping both hideField and the name in commas makes the test exact. With hideField
            // a,bc, the fields a and bc are hidden but b is not, because ,a,bc, contains ,a, and
            // ,bc, but not ,b,.
            if (("," + hideField + ",").indexOf("," + eList.get(i).getName() + ",") < 0) {
                // Both the column and the alias go through quoteIdentifier for the current
                // database, and the result keeps its trailing comma.
                sql += quoteIdentifier(dbType, eList.get(i).getFieldName()) + " AS " + quoteIdentifier(dbType, eList.get(i).getName()) + ",";
            }
        }
        // When there are no fields, or every field is hidden, the result is "".
        return sql;
    }

    /**
     * @param documentTableBean
     * @return
     * @Title: getCreateChildTableSql
     * @Description: 构建子表建表语句
     * @return: String
     */
    public String getCreateChildTableSql(DocumentTableBean documentTableBean) {
        // The model holds the child table's column entries as a JSON array; this overload only
        // parses it and delegates.
        JSONArray jsonArr = JSONArray.parseArray(documentTableBean.getModel());
        return getCreateChildTableSql(jsonArr);
    }

    /**
     * @param childTableJsonArr
     * @return
     * @Title: getCreateChildTableSql
     * @Description: 构建子表建表语句
     * @return: String
     */
    public String getCreateChildTableSql(JSONArray childTableJsonArr) {
        // Every child table starts with a UNIQUE_ID column, then one text column per entry named
        // by childName. In MySQL, childTitle becomes the column comment, and the trailing comma is
        // kept.
        String dbType = SysRunConfig.getDbType();
        String sql = "";
        if (dbType.equals("MYSQL")) {
            sql = " UNIQUE_ID varchar(50) DEFAULT NULL COMMENT '子表行唯一标识',";
            for (int i = 0; i < childTableJsonArr.size(); i++) {
                // Each entry is read back as a string and reparsed, so an entry may be either a
                // JSON object or a string holding one.
                JSONObject json = JSONObject.parseObject(childTableJsonArr.getString(i));
                sql += quoteIdentifier(dbType, json.getString("childName")) + " text COMMENT " + quoteLiteral(dbType, json.getString("childTitle")) + ",";
            }
        } else if (dbType.equals("ORACLE") || dbType.equals("SQLSERVER")) {

        } else if (dbType.equals("DMDBMS")) {
            sql = " UNIQUE_ID varchar(50) DEFAULT NULL,";
            for (int i = 0; i < childTableJsonArr.size(); i++) {
                JSONObject json = JSONObject.parseObject(childTableJsonArr.getString(i));
                // DMDBMS uppercases childName and writes no inline comment. String.valueOf turns a
                // missing name into the text null, which becomes NULL.
                sql += quoteIdentifier(dbType, String.valueOf(json.getString("childName")).toUpperCase()) + " text,";
            }
        } else if (dbType.equals("OTHER")) {

        }
        return sql;
    }

    /**
     * @param childTableJsonArr
     * @param clist
     * @return
     * @Title: getAlterChildTableSql
     * @Description:获取子表变更
     * @return: String
     */
    public String getAlterChildTableSql(JSONArray childTableJsonArr, List<Map<String, String>> clist) {
        // Applies the same existing-column test as getAlterTableColumn: the clist columns are
        // joined as ,A,B, and each uppercased childName is added only when absent.
        String dbType = SysRunConfig.getDbType();
        String sql = "";
        String tableColumnStr = ",";
        for (int i = 0; i < clist.size(); i++) {
            Map<String, String> map = clist.get(i);
            tableColumnStr += map.get("columnName").toUpperCase() + ",";
        }
        if (dbType.equals("MYSQL")) {
            for (int j = 0; j < childTableJsonArr.size(); j++) {
                JSONObject json = JSONObject.parseObject(childTableJsonArr.getString(j));
                // Every entry must carry childName, because it is uppercased before the test and a
                // null there throws.
                if (tableColumnStr.indexOf("," + json.getString("childName").toUpperCase() + ",") < 0) {
                    sql += quoteIdentifier(dbType, json.getString("childName")) + " text  COMMENT " + quoteLiteral(dbType, json.getString("childTitle")) + ",";
                }
            }
        } else if (dbType.equals("ORACLE") || dbType.equals("SQLSERVER")) {

        } else if (dbType.equals("DMDBMS")) {
            for (int j = 0; j < childTableJsonArr.size(); j++) {
                JSONObject json = JSONObject.parseObject(childTableJsonArr.getString(j));
                if (tableColumnStr.indexOf("," + json.getString("childName").toUpperCase() + ",") < 0) {
                    // DMDBMS also uppercases the name it adds, matching the columns made by
                    // getCreateChildTableSql.
                    sql += quoteIdentifier(dbType, json.getString("childName").toUpperCase()) + " text,";
                }
            }
        } else if (dbType.equals("OTHER")) {

        }
        // Strips the trailing comma; an empty result means the child table already has every
        // column.
        if (sql.endsWith(",")) {
            sql = sql.substring(0, sql.length() - 1);
        }
        return sql;
    }

    /**
     * @param jsonArray
     * @return
     * @Title: getDocumentTableBeanListByJSONArray
     * @Description: 根据JSONArray获取DocumentTableBean列表
     * @return: List<DocumentTableBean>
     */
    public List<DocumentTableBean> getDocumentTableBeanListByJSONArray(JSONArray jsonArray) {
        // Maps child column entries to beans that carry only title, fieldName and default value.
        // fieldName is childName unchanged, and the default is read from the key defaultValue.
        List<DocumentTableBean> returnDocumenttableBeanList = new ArrayList<DocumentTableBean>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json = JSONObject.parseObject(jsonArray.getString(i));
            DocumentTableBean documentTableBean = new DocumentTableBean();
            documentTableBean.setTitle(json.getString("childTitle"));
            documentTableBean.setFieldName(json.getString("childName"));
            documentTableBean.setDefaultvalue(json.getString("defaultValue"));
            returnDocumenttableBeanList.add(documentTableBean);
        }
        return returnDocumenttableBeanList;
    }

    /**
     * @param tableName
     * @param documentTableBean
     * @return
     * @Title: getUpdateChildCommentListDm
     * @Description: 构建子表列注释语句(DM)
     * @return: List<String>
     */
    public List<String> getUpdateChildCommentListDm(String tableName, DocumentTableBean documentTableBean) {
        // Produces COMMENT ON COLUMN statements for a DMDBMS child table: fixed ones for ID,
        // RUN_ID and UNIQUE_ID first, then one per child column, then ORG_ID last. tableName is
        // quoted as given, without adding a D_ prefix.
        List<String> commentList = new ArrayList<String>();
        JSONArray childTableJsonArr = JSONArray.parseArray(documentTableBean.getModel());
        String table = quoteIdentifier("DMDBMS", tableName);
        commentList.add(" COMMENT ON COLUMN " + table + ".\"ID\" IS '主键';");
        commentList.add(" COMMENT ON COLUMN " + table + ".\"RUN_ID\" IS 'BPM流水标识';");
        commentList.add(" COMMENT ON COLUMN " + table + ".\"UNIQUE_ID\" IS '子表记录唯 一标识';");
        for (int i = 0; i < childTableJsonArr.size(); i++) {
            JSONObject json = JSONObject.parseObject(childTableJsonArr.getString(i));
            // childName is uppercased to match the quoted uppercase column created by
            // getCreateChildTableSql. A missing childName throws here.
            String sql = "COMMENT ON COLUMN " + table + "." + quoteIdentifier("DMDBMS", json.getString("childName").toUpperCase()) + " IS " + quoteLiteral("DMDBMS", json.getString("childTitle"));
            commentList.add(sql);
        }
        commentList.add("COMMENT ON COLUMN " + table + ".\"ORG_ID\" IS '织机构识别码';");
        return commentList;
    }

    /**
     * @param documentForm
     * @param elist
     * @return
     * @Title: getUpdateCommentListDm
     * @Description: 构建表列注释语句(DM)
     * @return: List<String>
     */
    public List<String> getUpdateCommentListDm(DocumentForm documentForm, List<DocumentTableBean> elist) {
        List<String> commentList = new ArrayList<String>();
        // The table name is rebuilt as D_ plus the uppercased table name, the same name
        // getCreateTableSql uses as its key.
        String table = quoteIdentifier("DMDBMS", "D_" + documentForm.getTableName().toUpperCase());
        commentList.add(" COMMENT ON COLUMN " + table + ".\"ID\" IS '主键';");
        commentList.add(" COMMENT ON COLUMN " + table + ".\"RUN_ID\" IS 'BPM流水标识';");
        for (int i = 0; i < elist.size(); i++) {
            // The field name is used as is, without uppercasing, and the title becomes the quoted
            // comment text.
            String commentSql = "COMMENT ON COLUMN " + table + "." + quoteIdentifier("DMDBMS", elist.get(i).getFieldName()) + " IS " + quoteLiteral("DMDBMS", elist.get(i).getTitle()) + ";";
            commentList.add(commentSql);
        }
        commentList.add("COMMENT ON COLUMN " + table + ".\"ORG_ID\" IS '织机构识别码';");
        return commentList;
    }

    /**
     * Wraps a name as a quoted identifier, using backticks for MySQL and double quotes otherwise,
     * and doubles any embedded quote character so the name cannot close the quoting early. For
     * example, a`b becomes `a``b`, and a"b becomes "a""b". A null name becomes the text null.
     */
    private String quoteIdentifier(String dbType, String name) {
        String text = String.valueOf(name);
        if ("MYSQL".equals(dbType)) {
            return "`" + text.replace("`", "``") + "`";
        }
        return "\"" + text.replace("\"", "\"\"") + "\"";
    }

    /**
     * Builds a single-quoted literal by doubling single quotes, so it's becomes 'it''s'. For
     * MySQL, backslashes are doubled first because MySQL treats a backslash inside a string
     * literal as an escape by default, so a\b becomes 'a\\b'. A null value becomes 'null'.
     */
    private String quoteLiteral(String dbType, String value) {
        String text = String.valueOf(value);
        if ("MYSQL".equals(dbType)) {
            text = text.replace("\\", "\\\\");
        }
        return "'" + text.replace("'", "''") + "'";
    }
}
