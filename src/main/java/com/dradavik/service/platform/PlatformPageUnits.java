/*
 * Builds the Spring MVC views for configurable form pages. The two public entry points first load
 * the stored menu, then the page it points at, then the business rule matched by org and menu.
 * getPageModelAndView then hands off to a create, edit, manage or query renderer, chosen by the
 * menu's operation type and the view argument. Each renderer fills a page bean with the page's
 * style and script plus data derived from the rule, and attaches it to a fixed view name. The
 * manage and query renderers also assemble a table column array as a JSON-like string, and the
 * create, edit and details renderers get their form contents from the form data service.
 */
package com.dradavik.service.platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dradavik.bean.account.Account;
import com.dradavik.bean.platform.PlatformBuinessRule;
import com.dradavik.bean.platform.PlatformMenu;
import com.dradavik.bean.platform.PlatformPage;
import com.dradavik.bean.platform.PlatformPageBean;
import com.dradavik.bean.platform.PlatformPageDetailsBean;
import com.dradavik.bean.platform.PlatformPageManageBean;
import com.dradavik.bean.platform.PlatformPageQueryBean;
import com.dradavik.bean.platform.PlatformProcess;
import com.dradavik.service.account.AccountService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.core136.platfiorm.PlatformPageHtmlConvert;
import org.core136.platfiorm.bean.PlatformPageTableFieldBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.ModelAndView;

/**
 * Spring singleton whose only fields are injected services, so it keeps no per-request state and
 * each call works only on its arguments and the records it looks up.
 */
@Service
public class PlatformPageUnits {
    @Autowired
    private PlatformMenuService platformMenuService;
    @Autowired
    private PlatformPageService platformPageService;
    @Autowired
    private PlatformBuinessRuleService platformBuinessRuleService;
    @Autowired
    private PlatformBootstrapTableUnits platformBootstrapTableUnits;
    @Autowired
    private PlatformPageFormDataService platformPageFormDataService;
    @Autowired
    private AccountService accountService;


    /**
     * The menu argument serves only as a query example and is replaced by the stored record. The
     * resolved menu, page and rule, with the caller's account, then go to getDetailsInfoPage. None
     * of the lookups is checked for null, so a missing menu or page ends in a NullPointerException
     * at the next getter.
     */
    public ModelAndView getPageDetailsModelAndView(HttpServletRequest request, Account account, PlatformMenu platformMenu, String recordId) throws Exception {
        platformMenu = platformMenuService.selectOnePlatformMenu(platformMenu);
        PlatformPage platformPage = new PlatformPage();
        platformPage.setPageId(platformMenu.getPageId());
        // The page is matched by both the menu's page id and its org id, so a page id stored under
        // another org is not picked up.
        platformPage.setOrgId(platformMenu.getOrgId());
        platformPage = platformPageService.selectOnePlatformPage(platformPage);
        PlatformBuinessRule platformBuinessRule = new PlatformBuinessRule();
        // This rule lookup sets only org and menu id, while the renderers below also set the page
        // id.
        platformBuinessRule.setOrgId(platformPage.getOrgId());
        platformBuinessRule.setMenuId(platformMenu.getMenuId());
        platformBuinessRule = platformBuinessRuleService.selectOnePlatformBuinessRule(platformBuinessRule);
        return getDetailsInfoPage(request, account, platformMenu, platformPage, platformBuinessRule, recordId);
    }

    /**
     *    获取自定义模型表单页面
     * @param request     请求对象
     * @param platformMenu   platformMenu对象
     * @param view        操作参数
     * @param recordId    自定义模型ID
     */
    public ModelAndView getPageModelAndView(HttpServletRequest request,PlatformMenu platformMenu,String view,String recordId) throws Exception {
        // The caller's menu object is replaced by the stored record, so the menu fields used below
        // (page id, org id, menu id, operation type) come from storage, not from the request.
        platformMenu = platformMenuService.selectOnePlatformMenu(platformMenu);
        PlatformPage platformPage = new PlatformPage();
        platformPage.setPageId(platformMenu.getPageId());
        platformPage.setOrgId(platformMenu.getOrgId());
        platformPage = platformPageService.selectOnePlatformPage(platformPage);
        PlatformBuinessRule platformBuinessRule = new PlatformBuinessRule();
        platformBuinessRule.setOrgId(platformPage.getOrgId());
        platformBuinessRule.setMenuId(platformMenu.getMenuId());
        platformBuinessRule = platformBuinessRuleService.selectOnePlatformBuinessRule(platformBuinessRule);
        // Dispatch: type "1" with a blank view gives the create form, with view "edit" gives the
        // edit form for recordId, and with any other view (for example "list") gives the manage
        // table. Type "2" always gives the edit form, type "3" the query table. A null operation
        // type throws here.
        if (platformMenu.getOptType().equals("1")) {
            if (StringUtils.isBlank(view)) {
                return getCreateInfoPage(request, platformMenu, platformPage);
            } else if(view.equals("edit")) {
                return getEditInfoPage(request, platformMenu, platformPage,recordId);
            }else{
                return getManageInfoPage(request, platformMenu, platformPage);
            }
        } else if (platformMenu.getOptType().equals("2")) {
            return getEditInfoPage(request, platformMenu, platformPage,recordId);
        } else if (platformMenu.getOptType().equals("3")) {
            return getQueryInfoPage(request, platformMenu, platformPage);
        }
        // Reached for any operation type other than "1", "2" or "3", so callers receive null
        // instead of a view.
        return null;
    }


    /**
     *    获取查询页面的 ModelAndView
     * @param request
     * @param platformMenu
     * @param platformPage
     * @return
     */
    public ModelAndView getQueryInfoPage(HttpServletRequest request,PlatformMenu platformMenu,PlatformPage platformPage){
        // Unlike the entry points, this rule lookup also sets the page id, so org, page and menu
        // id must all match.
        PlatformBuinessRule platformBuinessRule = new PlatformBuinessRule();
        platformBuinessRule.setPageId(platformMenu.getPageId());
        platformBuinessRule.setMenuId(platformMenu.getMenuId());
        platformBuinessRule.setOrgId(platformMenu.getOrgId());
        platformBuinessRule = platformBuinessRuleService.selectOnePlatformBuinessRule(platformBuinessRule);

        // Supplies the option fields that getOpt3TableOption combines with the rule and the page's
        // fields to produce the column objects below.
        List<Map<String,Object>> optionMapList= platformBuinessRuleService.getOpt3TableOptionFieldsList(platformBuinessRule);
        ModelAndView mv = new ModelAndView("app/core/platform/page/query");
        PlatformPageQueryBean platformPageQueryBean = new PlatformPageQueryBean();
        platformPageQueryBean.setPageId(platformPage.getPageId());
        platformPageQueryBean.setMenuId(platformMenu.getMenuId());
        // "3" is the same operation type that routes a menu to this renderer.
        platformPageQueryBean.setOpType("3");
        platformPageQueryBean.setQueryFieldsList(platformBootstrapTableUnits.getTableOpt3QueryFields(request, platformPage, platformBuinessRule));
        platformPageQueryBean.setPageStyle(platformPage.getPageStyle());
        platformPageQueryBean.setPageScript(platformPage.getPageScript());
        PlatformPageHtmlConvert platformPageHtmlConvert = new PlatformPageHtmlConvert();
        // The page's stored HTML is parsed into field beans, and these describe the columns the
        // table can show.
        List<PlatformPageTableFieldBean> eList = platformPageHtmlConvert.convertPageHtmlToFieldBean(platformPage);
        // The column array is built by string concatenation rather than by serializing the
        // JSONArray, so that formatter text can be written out unquoted.
        String columns = "[";
        JSONArray jsonArray = platformBootstrapTableUnits.getOpt3TableOption(platformBuinessRule,eList,optionMapList);
        // 对 formatter 字段进行处理，确保是函数类型的字符串变成真正的一个函数
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // For xsqlselect, xselect and xopt columns, only field, title, width, align and
            // formatter are kept, and formatter is written as a bare value rather than a string.
            // For example, formatter "function(v){return v;}" is emitted as
            // "formatter":function(v){return v;}. Any other key of such a column is dropped.
            // Columns of any other xtype, or with none, are serialized whole, so their formatter
            // stays a quoted string.
            if (StringUtils.isNotBlank(jsonObject.getString("xtype"))){
                if (jsonObject.getString("xtype").equals("xsqlselect") || jsonObject.getString("xtype").equals("xselect") || jsonObject.getString("xtype").equals("xopt")) {
                    columns += "{\"field\":\"" + jsonObject.getString("field") + "\",\"title\":\"" + jsonObject.getString("title") + "\",";
                    columns += "\"width\":\"" + jsonObject.getString("width") + "\",\"align\":\"" + jsonObject.getString("align") + "\",";
                    columns += "\"formatter\":" + jsonObject.getString("formatter") + "},";
                } else {
                    columns += jsonObject.toString() + ",";
                }
            }else{
                columns += jsonObject.toString() + ",";
            }

        }
        // Removes the comma left by the last column, so "[{a},{b}," becomes "[{a},{b}]". An empty
        // array leaves "[" unchanged, which becomes "[]".
        if (columns.endsWith(",")) {
            columns = columns.substring(0, columns.length() - 1);
        }
        columns += "]";
        platformPageQueryBean.setColumns(columns);
        // Button list for the query view, built by the opt3 variant from the same rule.
        platformPageQueryBean.setGetOptBtnList(platformBootstrapTableUnits.geOpt3OptBtnList(platformBuinessRule));
        mv.addObject("platformPageQueryBean", platformPageQueryBean);
        return mv;
    }

    /**
     *    生成自定义表单管理页面的ModelAndView
     * @param request
     * @param platformMenu
     * @param platformPage
     * @return
     */
    public ModelAndView getManageInfoPage(HttpServletRequest request, PlatformMenu platformMenu, PlatformPage platformPage) {
        // The rule is matched by org, page and menu id, as in the query renderer.
        PlatformBuinessRule platformBuinessRule = new PlatformBuinessRule();
        platformBuinessRule.setPageId(platformMenu.getPageId());
        platformBuinessRule.setMenuId(platformMenu.getMenuId());
        platformBuinessRule.setOrgId(platformMenu.getOrgId());
        platformBuinessRule = platformBuinessRuleService.selectOnePlatformBuinessRule(platformBuinessRule);

        // Uses the general table option fields rather than the opt3 variant used by the query
        // page, and getTableOption below likewise.
        List<Map<String,Object>> optionMapList= platformBuinessRuleService.getTableOptionFieldsList(platformBuinessRule);
        ModelAndView mv = new ModelAndView("app/core/platform/page/manage");
        PlatformPageManageBean platformPageManageBean = new PlatformPageManageBean();
        platformPageManageBean.setPageId(platformPage.getPageId());
        // 获取当前页面的 menuid
        platformPageManageBean.setMenuId(platformMenu.getMenuId());
        // "1" is the menu operation type that reaches this renderer when the view is neither blank
        // nor "edit".
        platformPageManageBean.setOpType("1");
        // 获取当前页面的查询字段以及查询字段的选择类型
        platformPageManageBean.setQueryFieldsList(platformBootstrapTableUnits.getTableQueryFields(request, platformPage, platformBuinessRule));
        // 获取当前自定义页面的样式
        platformPageManageBean.setPageStyle(platformPage.getPageStyle());
        // 获取当前的自定义页面的脚本
        platformPageManageBean.setPageScript(platformPage.getPageScript());
        //获取当前自定义页面的字段
        PlatformPageHtmlConvert platformPageHtmlConvert = new PlatformPageHtmlConvert();
        List<PlatformPageTableFieldBean> eList = platformPageHtmlConvert.convertPageHtmlToFieldBean(platformPage);
        // 获取 bootstrapData-defained-columns表格数据列字段
        String columns = "[";
        JSONArray jsonArray = platformBootstrapTableUnits.getTableOption(platformBuinessRule,eList,optionMapList);
        // 对 formatter 字段进行处理，确保是函数类型的字符串变成真正的一个函数
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (StringUtils.isNotBlank(jsonObject.getString("xtype"))){
                // Same column rewriting as in getQueryInfoPage, so the bare formatter and the
                // dropped keys apply here too.
                if (jsonObject.getString("xtype").equals("xsqlselect") || jsonObject.getString("xtype").equals("xselect") || jsonObject.getString("xtype").equals("xopt")) {
                    columns += "{\"field\":\"" + jsonObject.getString("field") + "\",\"title\":\"" + jsonObject.getString("title") + "\",";
                    columns += "\"width\":\"" + jsonObject.getString("width") + "\",\"align\":\"" + jsonObject.getString("align") + "\",";
                    columns += "\"formatter\":" + jsonObject.getString("formatter") + "},";
                } else {
                    columns += jsonObject.toString() + ",";
                }
            }else{
                columns += jsonObject.toString() + ",";
            }

        }
        // Trailing comma removal as in the query page, with an empty column list giving "[]".
        if (columns.endsWith(",")) {
            columns = columns.substring(0, columns.length() - 1);
        }
        columns += "]";
        // 设置表格列属性（包括标题，数据字段、以及格式化函数等）
        platformPageManageBean.setColumns(columns);
        // 根据 PlatformBuinessRule 生成操作按钮
        platformPageManageBean.setGetOptBtnList(platformBootstrapTableUnits.geOptBtnList(platformBuinessRule));
        mv.addObject("platformPageManageBean", platformPageManageBean);
        return mv;
    }


    /**
     * 获取编辑页面数据来自 platformBuinessRule 和  platformPage  platformMenu 三个实体
     *
     * @param request
     * @param platformMenu
     * @param platformPage
     * @return
     */
    public ModelAndView getEditInfoPage(HttpServletRequest request, PlatformMenu platformMenu, PlatformPage platformPage, String recordId) throws Exception {
        // The account is resolved from the request by the account service rather than passed in,
        // unlike getDetailsInfoPage.
        Account account = accountService.getRedisAccount(request);
        PlatformBuinessRule platformBuinessRule = new PlatformBuinessRule();
        platformBuinessRule.setOrgId(platformMenu.getOrgId());
        platformBuinessRule.setPageId(platformMenu.getPageId());
        platformBuinessRule.setMenuId(platformMenu.getMenuId());
        platformBuinessRule = platformBuinessRuleService.selectOnePlatformBuinessRule(platformBuinessRule);
       // The form data service fills the bean with the values of the record named by recordId. The
       // fields set below then add menu, page, style, script and rule data on top.
       PlatformPageBean platformPageBean = platformPageFormDataService.getFormEditData(request, account, platformPage, platformBuinessRule, recordId);
        ModelAndView mv = new ModelAndView("app/core/platform/page/edit");
        platformPageBean.setMenuId(platformMenu.getMenuId());
        // The page id comes from the menu, which equals the page's own id because the page was
        // looked up by it.
        platformPageBean.setPageId(platformMenu.getPageId());
        platformPageBean.setStyle(platformPage.getPageStyle());
        platformPageBean.setJsScript(platformPage.getPageScript());
        // Must-fields and num-fields are copied from the rule unchanged for the view to use.
        platformPageBean.setMustFields(platformBuinessRule.getMustFields());
        platformPageBean.setNumFields(platformBuinessRule.getNumFields());
        mv.addObject("platformPageBean", platformPageBean);
        return mv;
    }

    /**
     * 获取新建页面 用ModelAndView 返回
     *
     * @param request
     * @param platformMenu
     * @param platformPage
     * @return
     */
    public ModelAndView getCreateInfoPage(HttpServletRequest request, PlatformMenu platformMenu, PlatformPage platformPage) throws Exception {
        Account account = accountService.getRedisAccount(request);
        // The empty form data map and the new PlatformProcess mean the form is built without any
        // stored record values.
        Map<String, Object> formDataMap = new HashMap<String, Object>();
        PlatformProcess platformProcess = new PlatformProcess();
        // The form is built before the rule lookup, and createFormDataHtml does not receive the
        // rule, so this order has no effect on its output.
        PlatformPageBean platformPageBean = platformPageFormDataService.createFormDataHtml(request, account, formDataMap, platformPage, platformProcess);
        PlatformBuinessRule platformBuinessRule = new PlatformBuinessRule();
        platformBuinessRule.setOrgId(platformMenu.getOrgId());
        platformBuinessRule.setPageId(platformMenu.getPageId());
        platformBuinessRule.setMenuId(platformMenu.getMenuId());
        platformBuinessRule = platformBuinessRuleService.selectOnePlatformBuinessRule(platformBuinessRule);
        ModelAndView mv = new ModelAndView("app/core/platform/page/index");
        // 设置表单的样式及脚本
        platformPageBean.setMenuId(platformMenu.getMenuId());
        platformPageBean.setPageId(platformMenu.getPageId());
        platformPageBean.setStyle(platformPage.getPageStyle());
        platformPageBean.setJsScript(platformPage.getPageScript());
        platformPageBean.setMustFields(platformBuinessRule.getMustFields());
        platformPageBean.setNumFields(platformBuinessRule.getNumFields());
        // Operation type "1" and the literal create-button HTML are set here because the create
        // form has no record-driven buttons.
        platformPageBean.setOptType("1");
        platformPageBean.setOptBtn("<a id=\"createbut\" href=\"javascript:void(0);\" class=\"btn btn-primary\">新&nbsp;&nbsp;建</a>");
        mv.addObject("platformPageBean", platformPageBean);
        return mv;
    }

    /**
     * Renders the read-only details view for one record. The form print data comes from the form
     * data service, using the account and rule the caller supplies instead of looking them up.
     * Operation type "0" is set, along with a close button whose link closes the browser window.
     */
    public ModelAndView getDetailsInfoPage(HttpServletRequest request, Account account, PlatformMenu platformMenu, PlatformPage platformPage, PlatformBuinessRule platformBuinessRule, String recordId) throws Exception {
        ModelAndView mv = new ModelAndView("app/core/platform/page/details");
        PlatformPageDetailsBean platformPageDetailsBean = platformPageFormDataService.getFormPrintData(request, account, platformPage, platformBuinessRule, recordId);
        platformPageDetailsBean.setMenuId(platformMenu.getMenuId());
        platformPageDetailsBean.setPageId(platformMenu.getPageId());
        platformPageDetailsBean.setPageStyle(platformPage.getPageStyle());
        platformPageDetailsBean.setPageScript(platformPage.getPageScript());
        platformPageDetailsBean.setOpType("0");
        platformPageDetailsBean.setOptBtn("<a  href=\"javascript:void(0);window.close();\" class=\"btn btn-primary\">关&nbsp;&nbsp;闭</a>");
        mv.addObject("platformPageDetailsBean", platformPageDetailsBean);
        return mv;
    }
}
