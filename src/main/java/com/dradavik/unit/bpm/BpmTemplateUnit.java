/*
 * Turns a workflow form's HTML into field descriptors, and turns those descriptors back into
 * mobile HTML and SQL fragments. getBpmElement and getBpmMobileElement parse form markup with
 * jsoup and read every element that carries an xtype attribute into a BpmTableBean.
 * getBpmMobileHtmlCode renders such beans as form-group markup that getBpmMobileElement can read
 * back. The bean lists then feed getCreateTableSql, getAlterTableColumn and
 * getAlterTableColumnComment, which compare them with column metadata and emit column definitions;
 * the child-table methods do the same from a JSON array of childName/childTitle objects. Every SQL
 * method branches on SysRunConfig.getDbType(), produces text only for MYSQL and DMDBMS, and quotes
 * names and literals through sqlName, quotedName and sqlText.
 */
package com.dradavik.unit.bpm;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradavik.bean.bpm.BpmForm;
import com.dradavik.bean.bpm.BpmProcess;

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
 * Has no fields. Every method depends only on its arguments and on the global database type, so
 * calls need no particular order and one instance can serve any number of forms.
 */
public class BpmTemplateUnit {

    /**
     * 方法描述：将表单元素列表转换为手机端表单html
     */
    public String getBpmMobileHtmlCode(List<BpmTableBean> eList) {
        // Joins the fragments in list order. An empty list yields an empty string, and a bean
        // whose xType has no branch adds nothing, because getBpmMobileHtmlElement returns an empty
        // string for it.
        String mobileHtmlCode = "";
        for (int i = 0; i < eList.size(); i++) {
            mobileHtmlCode = mobileHtmlCode + getBpmMobileHtmlElement(eList.get(i));
        }
        return mobileHtmlCode;
    }

    /**
     * 方法描述：创建手机端的表单元素
     */
    public String getBpmMobileHtmlElement(BpmTableBean bpmTableBean) {
        // Chooses the markup by an exact, case-sensitive match on xType, which must be non-null.
        // Every branch wraps one label and one control in a form-group div. It writes title, name
        // and xtype, plus model, defaultvalue or placeholder where the branch has them, as
        // single-quoted attributes. These are the same attributes getBpmMobileElement reads back.
        // Bean values are inserted as given.
        if (bpmTableBean.getxType().equals("xinput")) {
            return "<div class='form-group'>" + "<label style='line-height: 34px;'>" + bpmTableBean.getTitle() + "</label>" + "<input style='width:200px;float:right;' title='" + bpmTableBean.getTitle() + "' defaultvalue='" + bpmTableBean.getDefaultvalue() + "' xtype='xinput' name='" + bpmTableBean.getName() + "' type='text' class='form-control' placeholder='" + bpmTableBean.getPlaceholder() + "'>" +
                    "</div>";

        } else if (bpmTableBean.getxType().equals("xupload")) {
            // Upload fields get a file input and write no defaultvalue attribute, so a bean parsed
            // back from this markup has an empty default value.
            return "<div class='form-group'>" + "<label style='line-height: 34px;'>" + bpmTableBean.getTitle() + "</label>" + "<input style='width:200px;float:right;' title='" + bpmTableBean.getTitle() + "' xtype='xupload' name='" + bpmTableBean.getName() + "' type='file' class='form-control' placeholder='" + bpmTableBean.getPlaceholder() + "'>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xmacro")) {
            // Macro, fetch, calculate, document-number, sql and sqlselect fields all share this
            // text-input shape. They differ only in the xtype value, and each copies the model
            // string onto the input unchanged.
            return "<div class='form-group'>" + "<label style='line-height: 34px;'>" + bpmTableBean.getTitle() + "</label>" +
                    "<input style='width:200px;float:right;' title='" + bpmTableBean.getTitle() + "' defaultvalue='" + bpmTableBean.getDefaultvalue() + "'  xtype='xmacro' model='" + bpmTableBean.getModel() + "' name='" + bpmTableBean.getName() + "' type='text' class='form-control' placeholder='" + bpmTableBean.getPlaceholder() + "'>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xfetch")) {
            return "<div class='form-group'>" + "<label style='line-height: 34px;'>" + bpmTableBean.getTitle() + "</label>" +
                    "<input style='width:200px;float:right;' title='" + bpmTableBean.getTitle() + "' defaultvalue='" + bpmTableBean.getDefaultvalue() + "'  xtype='xfetch' model='" + bpmTableBean.getModel() + "' name='" + bpmTableBean.getName() + "' type='text' class='form-control' placeholder='" + bpmTableBean.getPlaceholder() + "'>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xtextarea")) {
            return "<div class='form-group'>" + "<label style='width:100%'>" + bpmTableBean.getTitle() + "</label>" + "<textarea title='" + bpmTableBean.getTitle() + "' defaultvalue='" + bpmTableBean.getDefaultvalue() + "' xtype='xtextarea' name='" + bpmTableBean.getName() + "' class='form-control' placeholder='" + bpmTableBean.getPlaceholder() + "'>" + "</textarea>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xtextuedit")) {
            // Rich-text fields show a fixed preview image instead of an editor. The image still
            // carries name, xtype and defaultvalue, so the field survives a parse back into beans.
            return "<div class='form-group'>" + "<label style='width:100%'>" + bpmTableBean.getTitle() + "</label>" + "<img title='" + bpmTableBean.getTitle() + "'  style='width:100%;'  defaultvalue='" + bpmTableBean.getDefaultvalue() + "' xtype='xtextuedit' name='" + bpmTableBean.getName() + "' src='/module/ckeditor/plugins/xtextuedit/editor.jpg'/>" + "</div>";
        } else if (bpmTableBean.getxType().equals("xselect")) {
            String optionhtml = "";
            // The model must be a JSON array of objects with checked, vals and option keys: vals
            // becomes the option value and option its label. Each entry needs a boolean checked,
            // because the boxed result of getBoolean is unboxed by the if. Example:
            // [{"vals":"1","option":"Yes","checked":true},{"vals":"2","option":"No","checked":false}]
            // yields two options, the first one selected.
            JSONArray vmodel = JSONArray.parseArray(bpmTableBean.getModel());
            for (int i = 0; i < vmodel.size(); i++) {
                if (vmodel.getJSONObject(i).getBoolean("checked")) {
                    optionhtml = optionhtml + "<option value='" + vmodel.getJSONObject(i).getString("vals") + "' selected>" + vmodel.getJSONObject(i).getString("option") + "</option>";
                } else {
                    optionhtml = optionhtml + "<option value='" + vmodel.getJSONObject(i).getString("vals") + "'>" + vmodel.getJSONObject(i).getString("option") + "</option>";
                }
            }
            // The raw model JSON is also written into the model attribute, so a later parse
            // restores the option list along with the markup.
            return "<div class='form-group'>" + "<label style='line-height: 34px;'>" + bpmTableBean.getTitle() + "</label>" + "<select style='width:200px;float:right;' title='" + bpmTableBean.getTitle() + "' defaultvalue='" + bpmTableBean.getDefaultvalue() + "' xtype='xselect' model='" + bpmTableBean.getModel() + "' name='" + bpmTableBean.getName() + "' type='text' class='form-control'>" + optionhtml + "</select>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xradio")) {
            String html = "";
            JSONArray vmodel = JSONArray.parseArray(bpmTableBean.getModel());
            for (int i = 0; i < vmodel.size(); i++) {
                if (vmodel.getJSONObject(i).getBoolean("checked")) {
                    // Writes one radio input per model entry, all with the bean's name so they
                    // form a single group. getBpmMobileElement later folds these siblings back
                    // into one bean keyed by that name.
                    html = html + "<input title='" + bpmTableBean.getTitle() + "' value='" + vmodel.getJSONObject(i).getString("vals") + "' style='opacity: unset; position: unset;display:inline-block;' checked='checkde' defaultvalue='" + bpmTableBean.getDefaultvalue() + "' xtype='xradio' name='" + bpmTableBean.getName() + "' type='radio' model='" + bpmTableBean.getModel() + "'>" + vmodel.getJSONObject(i).getString("option") + "&nbsp;&nbsp;&nbsp;&nbsp;";
                } else {
                    html = html + "<input title='" + bpmTableBean.getTitle() + "' value='" + vmodel.getJSONObject(i).getString("vals") + "' style='opacity: unset; position: unset;display:inline-block;' defaultvalue='" + bpmTableBean.getDefaultvalue() + "' xtype='xradio' name='" + bpmTableBean.getName() + "' type='radio' model='" + bpmTableBean.getModel() + "'>" + vmodel.getJSONObject(i).getString("option") + "&nbsp;&nbsp;&nbsp;&nbsp;";
                }
            }
            return "<div class='form-group'>" + "<label style='width:100%'>" + bpmTableBean.getTitle() + "</label>" + html +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xcheckbox")) {
            String html = "";
            JSONArray vmodel = JSONArray.parseArray(bpmTableBean.getModel());
            for (int i = 0; i < vmodel.size(); i++) {
                if (vmodel.getJSONObject(i).getBoolean("checked")) {
                    // Checkboxes follow the radio layout: one input per entry, all with the same
                    // name, and the labels separated by four non-breaking spaces.
                    html = html + "<input title='" + bpmTableBean.getTitle() + "' value='" + vmodel.getJSONObject(i).getString("vals") + "' style='opacity: unset; position: unset;display:inline-block;' checked='checkde' defaultvalue='" + bpmTableBean.getDefaultvalue() + "' xtype='xcheckbox' name='" + bpmTableBean.getName() + "' type='checkbox' model='" + bpmTableBean.getModel() + "'>" + vmodel.getJSONObject(i).getString("option") + "&nbsp;&nbsp;&nbsp;&nbsp;";
                } else {
                    html = html + "<input title='" + bpmTableBean.getTitle() + "' value='" + vmodel.getJSONObject(i).getString("vals") + "' style='opacity: unset; position: unset;display:inline-block;' defaultvalue='" + bpmTableBean.getDefaultvalue() + "' xtype='xcheckbox' name='" + bpmTableBean.getName() + "' type='checkbox' model='" + bpmTableBean.getModel() + "'>" + vmodel.getJSONObject(i).getString("option") + "&nbsp;&nbsp;&nbsp;&nbsp;";
                }
            }
            return "<div class='form-group'>" + "<label style='width:100%'>" + bpmTableBean.getTitle() + "</label>" + html +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xlist")) {
            // The list, process-list, iframe, html, barcode, qrcode and seal branches render only
            // a preview image from the ckeditor plugin folders. The image keeps the attributes
            // needed to rebuild the bean.
            return "<div class='form-group'>" +
                    "<label style='width:100%;'>" + bpmTableBean.getTitle() + "</label>" +
                    "<img title='" + bpmTableBean.getTitle() + "' style='width:100%;' model='" + bpmTableBean.getModel() + "' xtype='xlist' name='" + bpmTableBean.getName() + "' src='/module/ckeditor/plugins/xlist/xlist.png'/>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xbpm")) {
            return "<div class='form-group'>" +
                    "<label style='line-height: 34px;'>" + bpmTableBean.getTitle() + "</label>" +
                    "<img title='" + bpmTableBean.getTitle() + "' style='width:100%;' model='" + bpmTableBean.getModel() + "' xtype='xbpm' name='" + bpmTableBean.getName() + "' src='/module/ckeditor/plugins/xbpm/bpmlist.png'/>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xiframe")) {
            return "<div class='form-group'>" +
                    "<label style='width:100%;'>" + bpmTableBean.getTitle() + "</label>" +
                    "<img title='" + bpmTableBean.getTitle() + "' defaultvalue='" + bpmTableBean.getDefaultvalue() + "' style='width:100%;'  xtype='xiframe' name='" + bpmTableBean.getName() + "' src='/module/ckeditor/plugins/xiframe/web.png'/>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xhtml")) {
            return "<div class='form-group'>" +
                    "<label style='width:100%;'>" + bpmTableBean.getTitle() + "</label>" +
                    "<img title='" + bpmTableBean.getTitle() + "' defaultvalue='" + bpmTableBean.getDefaultvalue() + "' style='width:200px;'  xtype='xhtml' name='" + bpmTableBean.getName() + "' src='/module/ckeditor/plugins/xhtml/code.png'/>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xbarcode")) {
            return "<div class='form-group'>" +
                    "<label style='width:100%;'>" + bpmTableBean.getTitle() + "</label>" +
                    "<img title='" + bpmTableBean.getTitle() + "' defaultvalue='" + bpmTableBean.getDefaultvalue() + "' style='width:100%;'  xtype='xbarcode' name='" + bpmTableBean.getName() + "' src='/module/ckeditor/plugins/xbarcode/barcode.png'/>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xqrcode")) {
            return "<div class='form-group'>" +
                    "<label style='width:100%;'>" + bpmTableBean.getTitle() + "</label>" +
                    "<img title='" + bpmTableBean.getTitle() + "' defaultvalue='" + bpmTableBean.getDefaultvalue() + "' style='width:200px;'  xtype='xqrcode' name='" + bpmTableBean.getName() + "' src='/module/ckeditor/plugins/xqrcode/qrcode.png'/>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xcalculate")) {
            return "<div class='form-group'>" + "<label style='line-height: 34px;'>" + bpmTableBean.getTitle() + "</label>" +
                    "<input style='width:200px;float:right;' title='" + bpmTableBean.getTitle() + "' defaultvalue='" + bpmTableBean.getDefaultvalue() + "'  xtype='xcalculate' model='" + bpmTableBean.getModel() + "' name='" + bpmTableBean.getName() + "' type='text' class='form-control' placeholder='" + bpmTableBean.getPlaceholder() + "'>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xdocnum")) {
            return "<div class='form-group'>" + "<label style='line-height: 34px;'>" + bpmTableBean.getTitle() + "</label>" +
                    "<input style='width:200px;float:right;' title='" + bpmTableBean.getTitle() + "' defaultvalue='" + bpmTableBean.getDefaultvalue() + "'  xtype='xdocnum' model='" + bpmTableBean.getModel() + "' name='" + bpmTableBean.getName() + "' type='text' class='form-control' placeholder='" + bpmTableBean.getPlaceholder() + "'>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xsql")) {
            return "<div class='form-group'>" + "<label style='line-height: 34px;'>" + bpmTableBean.getTitle() + "</label>" +
                    "<input style='width:200px;float:right;' title='" + bpmTableBean.getTitle() + "' defaultvalue='" + bpmTableBean.getDefaultvalue() + "'  xtype='xsql' model='" + bpmTableBean.getModel() + "' name='" + bpmTableBean.getName() + "' type='text' class='form-control' placeholder='" + bpmTableBean.getPlaceholder() + "'>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xsqlselect")) {
            return "<div class='form-group'>" + "<label style='line-height: 34px;'>" + bpmTableBean.getTitle() + "</label>" +
                    "<input style='width:200px;float:right;' title='" + bpmTableBean.getTitle() + "' defaultvalue='" + bpmTableBean.getDefaultvalue() + "'  xtype='xsqlselect' model='" + bpmTableBean.getModel() + "' name='" + bpmTableBean.getName() + "' type='text' class='form-control' placeholder='" + bpmTableBean.getPlaceholder() + "'>" +
                    "</div>";
        } else if (bpmTableBean.getxType().equals("xseal")) {
            return "<div class='form-group'>" +
                    "<label style='width:100%;'>" + bpmTableBean.getTitle() + "</label>" +
                    "<img title='" + bpmTableBean.getTitle() + "' defaultvalue='" + bpmTableBean.getDefaultvalue() + "' style='width:100%;'  xtype='xseal' name='" + bpmTableBean.getName() + "' src='/module/ckeditor/plugins/xseal/code.jpg'/>" +
                    "</div>";
        }
        // Unknown xType values render nothing, so such fields are left off the mobile page without
        // an error.
        return "";
    }

    /**
     * 方法描述：创建手机端表单的元素
     */
    public List<BpmTableBean> getBpmMobileElement(BpmForm bpmForm) {
        String htmlCode = bpmForm.getMobileHtmlCode();
        // Blank or null mobile markup returns null rather than an empty list, so callers must
        // check for null. getBpmElement has no such check.
        if (StringUtils.isBlank(htmlCode)) {
            return null;
        }
        Map<String, BpmTableBean> xTypeMap = new HashMap<String, BpmTableBean>();
        List<BpmTableBean> eList = new ArrayList<BpmTableBean>();
        Document html = Jsoup.parse(htmlCode);
        // Only xtype elements nested inside an element with class form-group are read. This
        // matches the wrappers written by getBpmMobileHtmlElement, so fields outside a wrapper are
        // ignored.
        Elements els = html.select(".form-group");
        for (Element el : els) {
            Elements cels = el.select("[xtype]");
            for (Element cel : cels) {
                String type = cel.attr("type");
                String name = cel.attr("name");
                String model = cel.attr("model");
                // jsoup matches attribute names without regard to case, so mixed-case keys such as
                // xType and dataType find the lowercase attributes in the markup. A missing
                // attribute yields an empty string, never null.
                String xType = cel.attr("xType");
                String dataType = cel.attr("dataType");
                String title = cel.attr("title");
                String style = cel.attr("style");
                String event = cel.attr("event");
                String placeholder = cel.attr("placeholder");
                String defaultvalue = cel.attr("defaultvalue");
                // Elements whose xtype value is empty are dropped, since the selector already
                // requires the attribute to be present.
                if (StringUtils.isNotEmpty(xType)) {
                    if (xType.equals("xcheckbox") || xType.equals("xradio")) {
                        BpmTableBean bpmTableBean = new BpmTableBean();
                        bpmTableBean.setType(type);
                        bpmTableBean.setName(name);
                        // The column name is the field name passed through
                        // StrTools.upperCharToUnderLine and then uppercased. Every later SQL
                        // method compares and quotes this value.
                        bpmTableBean.setFieldName(StrTools.upperCharToUnderLine(name).toUpperCase());
                        bpmTableBean.setTitle(title);
                        bpmTableBean.setModel(model);
                        bpmTableBean.setxType(xType);
                        bpmTableBean.setEvent(event);
                        bpmTableBean.setStyle(style);
                        bpmTableBean.setDataType(dataType);
                        bpmTableBean.setPlaceholder(placeholder);
                        bpmTableBean.setDefaultvalue(defaultvalue);
                        // Radio and checkbox inputs share one name per group, so the map keeps one
                        // bean per name. The bean from the last input of a group in document order
                        // replaces the earlier ones.
                        xTypeMap.put(name, bpmTableBean);
                    } else {
                        BpmTableBean bpmTableBean = new BpmTableBean();
                        bpmTableBean.setType(type);
                        bpmTableBean.setName(name);
                        bpmTableBean.setFieldName(StrTools.upperCharToUnderLine(name).toUpperCase());
                        bpmTableBean.setTitle(title);
                        bpmTableBean.setModel(model);
                        bpmTableBean.setxType(xType);
                        bpmTableBean.setEvent(event);
                        bpmTableBean.setStyle(style);
                        bpmTableBean.setDataType(dataType);
                        bpmTableBean.setPlaceholder(placeholder);
                        bpmTableBean.setDefaultvalue(defaultvalue);
                        eList.add(bpmTableBean);
                    }
                }
            }
        }
        // Grouped fields are added after all other fields, in HashMap iteration order, so they do
        // not keep their document order among themselves.
        for (Map.Entry<String, BpmTableBean> m : xTypeMap.entrySet()) {
            eList.add(m.getValue());
        }
        return eList;
    }

    /**
     * 得到电脑端表单元素列表
     *
     * @param bpmForm
     * @return
     */
    public List<BpmTableBean> getBpmElement(BpmForm bpmForm) {
        Map<String, BpmTableBean> xTypeMap = new HashMap<String, BpmTableBean>();
        List<BpmTableBean> eList = new ArrayList<BpmTableBean>();
        String htmlCode = bpmForm.getHtmlCode();
        // Parses the desktop markup. Unlike the mobile variant, it reads every xtype element
        // anywhere in the document, needs no form-group wrapper and does not check for blank
        // markup first.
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
            // The selector guarantees the attribute exists, so this test drops only elements whose
            // xtype value is empty.
            if (StringUtils.isNotEmpty(xType)) {
                if (xType.equals("xcheckbox") || xType.equals("xradio")) {
                    BpmTableBean bpmTableBean = new BpmTableBean();
                    bpmTableBean.setType(type);
                    bpmTableBean.setName(name);
                    bpmTableBean.setFieldName(StrTools.upperCharToUnderLine(name).toUpperCase());
                    bpmTableBean.setTitle(title);
                    bpmTableBean.setModel(model);
                    bpmTableBean.setxType(xType);
                    bpmTableBean.setEvent(event);
                    bpmTableBean.setStyle(style);
                    bpmTableBean.setDataType(dataType);
                    bpmTableBean.setPlaceholder(placeholder);
                    bpmTableBean.setDefaultvalue(defaultvalue);
                    // As in the mobile parser, radio and checkbox siblings collapse into one bean
                    // per name, and the last one wins.
                    xTypeMap.put(name, bpmTableBean);
                } else {
                    BpmTableBean bpmTableBean = new BpmTableBean();
                    bpmTableBean.setType(type);
                    bpmTableBean.setName(name);
                    bpmTableBean.setFieldName(StrTools.upperCharToUnderLine(name).toUpperCase());
                    bpmTableBean.setTitle(title);
                    bpmTableBean.setModel(model);
                    bpmTableBean.setxType(xType);
                    bpmTableBean.setEvent(event);
                    bpmTableBean.setStyle(style);
                    bpmTableBean.setDataType(dataType);
                    bpmTableBean.setPlaceholder(placeholder);
                    bpmTableBean.setDefaultvalue(defaultvalue);
                    eList.add(bpmTableBean);
                }
            }
        }
        // Grouped fields come after all plain fields, so callers such as getFormDataProcess and
        // the table builders see them last.
        for (Map.Entry<String, BpmTableBean> m : xTypeMap.entrySet()) {
            eList.add(m.getValue());
        }
        return eList;
    }

    /**
     * 类型：String
     * 说明：创建子表
     */
    public String getCreateChildTableSql(BpmTableBean bpmTableBean) {
        // A child-table field's model holds a JSON array of column objects with childName and
        // childTitle. The JSONArray overload turns it into column definitions.
        JSONArray jsonArr = JSONArray.parseArray(bpmTableBean.getModel());
        return getCreateChildTableSql(jsonArr);
    }

    /**
     * 得到建表语句
     *
     * @param bpmForm
     * @param elist
     * @return
     */
    public Map<String, String> getCreateTableSql(BpmForm bpmForm, List<BpmTableBean> elist) {
        // dbType comes from global configuration and must be non-null. The check runs for each
        // element, and only MYSQL and DMDBMS append text, so for any other type the loop runs and
        // the result stays empty.
        String dbType = SysRunConfig.getDbType();
        Map<String, String> returnMap = new HashMap<String, String>();
        String createTableSql = "";
        for (int i = 0; i < elist.size(); i++) {
            if (dbType.equals("MYSQL")) {
                // MySQL columns get backtick quoting and a COMMENT taken from the field title, and
                // the data type is compared after uppercasing. Example: field AGE, dataType int,
                // title Age appends `AGE` int(11) DEFAULT NULL COMMENT 'Age', to the text.
                createTableSql = createTableSql + sqlName(elist.get(i).getFieldName());
                if (StringUtils.isNotBlank(elist.get(i).getDataType())) {
                    if (elist.get(i).getDataType().toUpperCase().equals("INT")) {
                        createTableSql = createTableSql + " int(11) DEFAULT NULL COMMENT '" + sqlText(elist.get(i).getTitle()) + "',";
                    } else if (elist.get(i).getDataType().toUpperCase().equals("VARCHAR")) {
                        createTableSql = createTableSql + " varchar(255) DEFAULT NULL COMMENT '" + sqlText(elist.get(i).getTitle()) + "',";
                    } else if (elist.get(i).getDataType().toUpperCase().equals("TEXT")) {
                        createTableSql = createTableSql + " text COMMENT '" + sqlText(elist.get(i).getTitle()) + "',";
                    } else {
                        // Unknown data types fall back to text, as blank ones do below, so every
                        // element always yields a column.
                        createTableSql = createTableSql + " text COMMENT '" + sqlText(elist.get(i).getTitle()) + "',";
                    }
                } else {
                    createTableSql = createTableSql + " text COMMENT '" + sqlText(elist.get(i).getTitle()) + "',";
                }
            } else if (dbType.equals("ORACLE")) {
                //oracle todo
            } else if (dbType.equals("SQLSERVER")) {
                //sqlserver todo
            } else if (dbType.equals("DMDBMS")) {
                // Dameng names are wrapped in double quotes with quotedName, which doubles
                // embedded quotes but does not change case. Names from getBpmElement are already
                // uppercase. VARCHAR is 500 wide here against 255 for MySQL, and Dameng comments
                // come separately from getUpdateCommentListDm.
                createTableSql = createTableSql + "\"" + quotedName(elist.get(i).getFieldName()) + "\"";
                if (StringUtils.isNotBlank(elist.get(i).getDataType())) {
                    if (elist.get(i).getDataType().toUpperCase().equals("INT")) {
                        createTableSql = createTableSql + " int(11) DEFAULT NULL,";
                    } else if (elist.get(i).getDataType().toUpperCase().equals("VARCHAR")) {
                        createTableSql = createTableSql + " varchar(500) DEFAULT NULL,";
                    } else if (elist.get(i).getDataType().toUpperCase().equals("TEXT")) {
                        createTableSql = createTableSql + " text,";
                    } else {
                        createTableSql = createTableSql + " text,";
                    }
                } else {
                    createTableSql = createTableSql + " text,";
                }
            } else if (dbType.equals("OTHER")) {
                //其他数据库  todo
            }
        }
        // Every definition ends with a comma, the last one included, and nothing trims it here.
        // The returned text holds only the form's columns, with no CREATE TABLE keyword and no ID
        // column, and its key is B_ plus the uppercased table name.
        returnMap.put("B_" + bpmForm.getTableName().toUpperCase(), createTableSql);
        return returnMap;
    }

    /**
     * DMDBMS表添加注释列表
     *
     * @param bpmForm
     * @param elist
     * @return
     */
    public List<String> getUpdateCommentListDm(BpmForm bpmForm, List<BpmTableBean> elist) {
        // Builds one COMMENT ON COLUMN statement per column for Dameng, whose column definitions
        // carry no inline comment. The table name is uppercased and prefixed with B_, matching the
        // key produced by getCreateTableSql.
        List<String> commentList = new ArrayList<String>();
        //添加表主键注释
        commentList.add(" COMMENT ON COLUMN \"B_" + quotedName(bpmForm.getTableName().toUpperCase()) + "\".\"ID\" IS '主键';");
        // The ID and RUN_ID comments come first, then one per form field in list order, then
        // ORG_ID. The list therefore refers to those three fixed columns whether or not the form
        // lists them.
        commentList.add(" COMMENT ON COLUMN \"B_" + quotedName(bpmForm.getTableName().toUpperCase()) + "\".\"RUN_ID\" IS 'BPM流水标识';");
        for (int i = 0; i < elist.size(); i++) {
            // Titles pass through sqlText, so an embedded single quote is doubled: a title O'Neil
            // becomes 'O''Neil'. The field name is only quote-doubled and is used as stored on the
            // bean.
            String commentSql = "COMMENT ON COLUMN \"B_" + quotedName(bpmForm.getTableName().toUpperCase()) + "\".\"" + quotedName(elist.get(i).getFieldName()) + "\" IS '" + sqlText(elist.get(i).getTitle()) + "';";
            commentList.add(commentSql);
        }
        commentList.add("COMMENT ON COLUMN \"B_" + quotedName(bpmForm.getTableName().toUpperCase()) + "\".\"ORG_ID\" IS '织机构识别码';");
        return commentList;
    }

    /**
     * DMDBMS子表添加字段注释
     */
    public List<String> getUpdateChildCommentListDm(String tableName, BpmTableBean bpmTableBean) {
        List<String> commentList = new ArrayList<String>();
        // The model is parsed as the same childName/childTitle array used to create the child
        // table. The table name is used as given and is only quote-doubled, not prefixed or
        // uppercased.
        JSONArray childTableJsonArr = JSONArray.parseArray(bpmTableBean.getModel());
        //添加表主键注释
        commentList.add(" COMMENT ON COLUMN \"" + quotedName(tableName) + "\".\"ID\" IS '主键';");
        // Child tables get comments for RUN_ID and also for the extra UNIQUE_ID column, and ORG_ID
        // closes the list.
        commentList.add(" COMMENT ON COLUMN \"" + quotedName(tableName) + "\".\"RUN_ID\" IS 'BPM流水标识';");
        commentList.add(" COMMENT ON COLUMN \"" + quotedName(tableName) + "\".\"UNIQUE_ID\" IS '子表记录唯 一标识';");
        for (int i = 0; i < childTableJsonArr.size(); i++) {
            JSONObject json = JSONObject.parseObject(childTableJsonArr.getString(i));
            // Child column names are uppercased before quoting, which matches the uppercased names
            // sqlName writes for Dameng in getCreateChildTableSql.
            String sql = "COMMENT ON COLUMN \"" + quotedName(tableName) + "\".\"" + quotedName(json.getString("childName").toUpperCase()) + "\" IS '" + sqlText(json.getString("childTitle")) + "'";
            commentList.add(sql);
        }
        commentList.add("COMMENT ON COLUMN \"" + quotedName(tableName) + "\".\"ORG_ID\" IS '织机构识别码';");
        return commentList;
    }


    /**
     * 得到表字段注释
     * 比较现在表中字段的注释，如果不一至则更新注释
     *
     * @param elist
     * @param tMapList
     * @return
     */
    public List<Map<String, String>> getAlterTableColumnComment(String tableName, List<BpmTableBean> elist, List<Map<String, String>> tMapList) {
        // Returns one map per column whose stored comment differs from the form title. Form fields
        // with no matching row in tMapList produce nothing here, and rows with no matching field
        // are ignored.
        String dbType = SysRunConfig.getDbType();
        List<Map<String, String>> returnList = new ArrayList<Map<String, String>>();
        Map<String, Map<String, String>> tableInfoMap = new HashMap<String, Map<String, String>>();
        for (int i = 0; i < tMapList.size(); i++) {
            Map<String, String> map = tMapList.get(i);
            // Metadata rows are keyed by their uppercased columnName, so the lookup below ignores
            // case. Each row must carry columnName, and matched rows also need dataType. When
            // names repeat, the last row wins.
            tableInfoMap.put(map.get("columnName").toUpperCase(), map);
        }
        for (int j = 0; j < elist.size(); j++) {
            if (tableInfoMap.get(elist.get(j).getFieldName().toUpperCase()) != null) {
                Map<String, String> tmpMap = tableInfoMap.get(elist.get(j).getFieldName().toUpperCase());
                String remark = "";
                // A blank stored comment counts as empty text, so a field whose title is empty and
                // whose stored comment is blank produces no entry.
                if (StringUtils.isNotBlank(tmpMap.get("remark"))) {
                    remark = tmpMap.get("remark");
                }
                if (dbType.equals("MYSQL")) {
                    // The comparison is exact and case-sensitive. Example: stored remark Name and
                    // title Full Name give a map holding tableName, the stored columnName, its
                    // dataType and remark Full Name.
                    if (!remark.equals(elist.get(j).getTitle())) {
                        Map<String, String> ttMap = new HashMap<String, String>();
                        ttMap.put("tableName", tableName);
                        ttMap.put("columnName", tmpMap.get("columnName").toString());
                        ttMap.put("dataType", tmpMap.get("dataType").toString());
                        ttMap.put("remark", elist.get(j).getTitle());
                        returnList.add(ttMap);
                    }
                } else if (dbType.equals("ORACLE")) {
                    //oracle todo
                } else if (dbType.equals("SQLSERVER")) {
                    //sqlserver todo
                } else if (dbType.equals("DMDBMS")) {
                    // Dameng uses the same comparison and result shape as MySQL. These two types
                    // are the only ones that ever produce entries.
                    if (!remark.equals(elist.get(j).getTitle())) {
                        Map<String, String> ttMap = new HashMap<String, String>();
                        ttMap.put("tableName", tableName);
                        ttMap.put("columnName", tmpMap.get("columnName").toString());
                        ttMap.put("dataType", tmpMap.get("dataType").toString());
                        ttMap.put("remark", elist.get(j).getTitle());
                        returnList.add(ttMap);
                    }
                } else if (dbType.equals("OTHER")) {
                    //其他数据库  todo
                }
            }
        }
        return returnList;

    }

    /**
     * 修改表结构
     *
     * @param elist
     * @param cMap
     * @return
     */
    public Map<String, String> getAlterTableColumn(BpmForm bpmForm, List<BpmTableBean> elist, Map<String, List<Map<String, String>>> cMap) {
        // Emits definitions only for form fields the existing table lacks. Existing columns are
        // never changed or removed here.
        String dbType = SysRunConfig.getDbType();
        Map<String, String> returnMap = new HashMap<String, String>();
        String createTableSql = "";
        //遍历前台元素列表，表中不存在的字段生成新增字段语句
        for (int j = 0; j < elist.size(); j++) {
            // The metadata list must be stored under B_ plus the table name exactly as on the
            // form, not uppercased, which differs from the key getCreateTableSql returns. The
            // lookup map is rebuilt from that list for every element and comes out the same each
            // time.
            List<Map<String, String>> clist = cMap.get("B_" + bpmForm.getTableName());
            Map<String, Object> tableInfoMap = new HashMap<String, Object>();
            for (int i = 0; i < clist.size(); i++) {
                Map<String, String> map = clist.get(i);
                tableInfoMap.put(map.get("columnName").toUpperCase(), map);
            }
            // Example on MySQL: existing columns ID and NAME, and fields NAME and AGE (dataType
            // INT, title Age), yield only `AGE` int(11) DEFAULT NULL COMMENT 'Age' ,. NAME matches
            // regardless of case and is skipped.
            if (tableInfoMap.get(elist.get(j).getFieldName().toUpperCase()) == null) {
                if (dbType.equals("MYSQL")) {
                    createTableSql = createTableSql + sqlName(elist.get(j).getFieldName());
                    if (StringUtils.isNotBlank(elist.get(j).getDataType())) {
                        if (elist.get(j).getDataType().toUpperCase().equals("INT")) {
                            createTableSql = createTableSql + " int(11) DEFAULT NULL COMMENT '" + sqlText(elist.get(j).getTitle()) + "' ,";
                        } else if (elist.get(j).getDataType().toUpperCase().equals("VARCHAR")) {
                            createTableSql = createTableSql + " varchar(255) DEFAULT NULL COMMENT " + "'" + sqlText(elist.get(j).getTitle()) + "',";
                        } else if (elist.get(j).getDataType().toUpperCase().equals("TEXT")) {
                            createTableSql = createTableSql + " text COMMENT '" + sqlText(elist.get(j).getTitle()) + "',";
                        } else {
                            createTableSql = createTableSql + " text  COMMENT '" + sqlText(elist.get(j).getTitle()) + "',";
                        }
                    } else {
                        createTableSql = createTableSql + " text COMMENT '" + sqlText(elist.get(j).getTitle()) + "',";
                    }
                } else if (dbType.equals("ORACLE")) {
                    //oracle todo
                } else if (dbType.equals("SQLSERVER")) {
                    //sqlserver todo
                } else if (dbType.equals("DMDBMS")) {
                    // Dameng names go through sqlName here, which uppercases and double-quotes
                    // them, whereas getCreateTableSql quotes them with quotedName only.
                    createTableSql = createTableSql + sqlName(elist.get(j).getFieldName());
                    if (StringUtils.isNotBlank(elist.get(j).getDataType())) {
                        if (elist.get(j).getDataType().toUpperCase().equals("INT")) {
                            createTableSql = createTableSql + " int(11) DEFAULT NULL,";
                        } else if (elist.get(j).getDataType().toUpperCase().equals("VARCHAR")) {
                            createTableSql = createTableSql + " varchar(255) DEFAULT NULL,";
                        } else if (elist.get(j).getDataType().toUpperCase().equals("TEXT")) {
                            createTableSql = createTableSql + " text,";
                        } else {
                            createTableSql = createTableSql + " text,";
                        }
                    } else {
                        createTableSql = createTableSql + " text,";
                    }
                } else if (dbType.equals("OTHER")) {
                    //其他数据库  todo
                }
            }
        }
        // The trailing comma is removed, leaving a plain comma-separated column list. When no
        // column is missing, the value is an empty string.
        if (createTableSql.endsWith(",")) {
            createTableSql = createTableSql.substring(0, createTableSql.length() - 1);
        }
        returnMap.put("B_" + bpmForm.getTableName(), createTableSql);
        return returnMap;
    }

    /**
     * @param bpmProcess
     * @param bpmForm
     * @return
     * @Description: 得到表单内容，排除隐藏字段
     */
    public String getFormDataProcess(BpmProcess bpmProcess, BpmForm bpmForm) {
        // hideField is a comma-separated list of field names. Wrapping both it and each name in
        // commas makes the test match whole names only. Example: hideField a,bc hides a and bc but
        // not b, because ,a,bc, does not contain ,b,.
        String hideField = bpmProcess.getHideField();
        List<BpmTableBean> eList = getBpmElement(bpmForm);
        String sql = "";
        for (int i = 0; i < eList.size(); i++) {
            if (("," + hideField + ",").indexOf("," + eList.get(i).getName() + ",") < 0) {
                // Each visible field is selected as its column, aliased back to the form name, for
                // example `NAME` AS `name` on MySQL. The text has no SELECT keyword and keeps a
                // trailing comma.
                sql = sql + sqlName(eList.get(i).getFieldName()) + " AS " + sqlName(eList.get(i).getName()) + ",";
            }
        }
        return sql;
    }

    /**
     * 方法描述：根据 子表信息创建子表
     *
     * @param childTableJsonArr
     * @return
     */
    public String getCreateChildTableSql(JSONArray childTableJsonArr) {
        // Builds child-table column definitions, all typed text. On both MySQL and Dameng they are
        // preceded by a UNIQUE_ID varchar(50) column, and every definition, the last included,
        // ends with a comma. Unsupported database types return an empty string.
        String dbType = SysRunConfig.getDbType();
        String sql = "";
        if (dbType.equals("MYSQL")) {
            sql = " UNIQUE_ID varchar(50) DEFAULT NULL COMMENT '子表行唯一标识',";
            for (int i = 0; i < childTableJsonArr.size(); i++) {
                JSONObject json = JSONObject.parseObject(childTableJsonArr.getString(i));
                // Each array entry is parsed again from its string form, so entries must be JSON
                // objects with a childName. Example on MySQL:
                // [{"childName":"qty","childTitle":"Qty"}] appends `qty` text COMMENT 'Qty', and
                // keeps the name's case.
                sql = sql + sqlName(json.getString("childName")) + " text COMMENT '" + sqlText(json.getString("childTitle")) + "',";
            }
            return sql;
        } else if (dbType.equals("ORACLE")) {
            //todo oracle
        } else if (dbType.equals("SQLSERVER")) {
            //todo sqlserver
        } else if (dbType.equals("DMDBMS")) {
            sql = " UNIQUE_ID varchar(50) DEFAULT NULL,";
            for (int i = 0; i < childTableJsonArr.size(); i++) {
                JSONObject json = JSONObject.parseObject(childTableJsonArr.getString(i));
                // Dameng child columns get no inline comment; getUpdateChildCommentListDm supplies
                // those comments, and sqlName uppercases the name here.
                sql = sql + sqlName(json.getString("childName")) + " text,";
            }
            return sql;
        } else if (dbType.equals("OTHER")) {
            //其他数据库  todo
        }
        return sql;

    }

    /**
     * 方法描述：修改子表
     *
     * @param childTableJsonArr
     * @param clist
     * @return
     */
    public String getAlterChildTableSql(JSONArray childTableJsonArr, List<Map<String, String>> clist) {
        String dbType = SysRunConfig.getDbType();
        String sql = "";
        // Existing column names are joined in uppercase as ,A,B, so each child name can be tested
        // as a whole token with indexOf.
        String tableColumnStr = ",";
        for (int i = 0; i < clist.size(); i++) {
            Map<String, String> map = clist.get(i);
            tableColumnStr = tableColumnStr + map.get("columnName").toUpperCase() + ",";
        }
        if (dbType.equals("MYSQL")) {
            for (int j = 0; j < childTableJsonArr.size(); j++) {
                JSONObject json = JSONObject.parseObject(childTableJsonArr.getString(j));
                // Only child columns missing from the table produce a definition. The childName is
                // uppercased for the test but quoted as given. Example: columns ID and QTY with
                // children qty and price yield only `price` text  COMMENT with the price title.
                if (tableColumnStr.indexOf("," + json.getString("childName").toUpperCase() + ",") < 0) {
                    sql = sql + sqlName(json.getString("childName")) + " text  COMMENT '" + sqlText(json.getString("childTitle")) + "',";
                }
            }
        } else if (dbType.equals("ORACLE")) {
            //TODO oracle
        } else if (dbType.equals("SQLSERVER")) {
            //TODO sqlserver
        } else if (dbType.equals("DMDBMS")) {
            for (int j = 0; j < childTableJsonArr.size(); j++) {
                JSONObject json = JSONObject.parseObject(childTableJsonArr.getString(j));
                if (tableColumnStr.indexOf("," + json.getString("childName").toUpperCase() + ",") < 0) {
                    sql = sql + sqlName(json.getString("childName")) + " text,";
                }
            }
        } else if (dbType.equals("OTHER")) {
            //其他数据库  todo
        }
        // Unlike getCreateChildTableSql, this method trims the trailing comma. An empty result
        // means no child column is missing.
        if (sql.endsWith(",")) {
            sql = sql.substring(0, sql.length() - 1);
        }
        return sql;
    }

    /**
     * 方法描述：根据子表信息得到 BpmTableBean 列表
     *
     * @param jsonArray
     * @return
     */
    public List<BpmTableBean> getBpmTableBeanListByJSONArray(JSONArray jsonArray) {
        // Turns each child-column object into a bean with only title, fieldName and default value
        // set; all other bean fields stay unset. fieldName keeps childName exactly as given, with
        // no case change.
        List<BpmTableBean> returnBpmTableBeanList = new ArrayList<BpmTableBean>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json = JSONObject.parseObject(jsonArray.getString(i));
            BpmTableBean bpmTableBean = new BpmTableBean();
            bpmTableBean.setTitle(json.getString("childTitle"));
            bpmTableBean.setFieldName(json.getString("childName"));
            bpmTableBean.setDefaultvalue(json.getString("defaultValue"));
            returnBpmTableBeanList.add(bpmTableBean);
        }
        return returnBpmTableBeanList;
    }

    /**
     * Prepares text for a single-quoted SQL literal by doubling single quotes, and null stays
     * null. On MySQL, backslashes are doubled as well, because MySQL treats a backslash inside a
     * string literal as an escape by default. Example on MySQL: a\b's becomes a\\b''s.
     */
    public static String sqlText(String value) {
        if (value == null) {
            return null;
        }
        String text = value;
        if ("MYSQL".equals(SysRunConfig.getDbType())) {
            text = text.replace("\\", "\\\\");
        }
        return text.replace("'", "''");
    }

    /**
     * Quotes a name for the configured database. MySQL wraps it in backticks and doubles inner
     * backticks; Dameng uppercases it, wraps it in double quotes and doubles inner quotes; any
     * other type returns the name unchanged. Example: qty gives `qty` on MySQL and "QTY" on
     * Dameng.
     */
    public static String sqlName(String name) {
        if (name == null) {
            return null;
        }
        String dbType = SysRunConfig.getDbType();
        if ("MYSQL".equals(dbType)) {
            return "`" + name.replace("`", "``") + "`";
        } else if ("DMDBMS".equals(dbType)) {
            return "\"" + name.toUpperCase().replace("\"", "\"\"") + "\"";
        }
        return name;
    }

    /**
     * Only doubles embedded double quotes; callers add the surrounding quotes themselves. Unlike
     * sqlName, it ignores the database type and keeps the name's case.
     */
    private static String quotedName(String name) {
        return name == null ? null : name.replace("\"", "\"\"");
    }
}
