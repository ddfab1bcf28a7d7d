/*
 * Checks that BpmTemplateUnit turns form-designer HTML into field beans, builds mobile HTML from
 * those beans and parses it back to the same fields. It also checks that the unit builds MySQL
 * column definitions keyed by "B_" plus the form's table name.
 */
package com.dradavik.unit.bpm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradavik.bean.bpm.BpmForm;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
@AutoConfigureMockMvc
class BpmTemplateUnitTest {
    static final String BOX = "<input xtype='xcheckbox' name='hobby' title='爱好' type='checkbox' model='[{\"vals\":\"1\",\"option\":\"读\",\"checked\":true}]'/>";
    /**
     * The checkbox appears twice, yet the expected list has one HOBBY field, placed after all the
     * others.
     */
    static final String HTML = "<input xtype='xinput' name='userName' title='姓名' dataType='varchar'/><input xtype='xinput' name='age' title='年龄' dataType='int'/>"
            + BOX + BOX + "<img xtype='xlist' name='goodsList' title='物品' model='[{\"childName\":\"GOODS\",\"childTitle\":\"物品名\"}]'/>"
            + "<img xtype='xhtml' name='info' title='说明' defaultvalue='x'/>";

    final BpmTemplateUnit unit = new BpmTemplateUnit();

    static BpmForm form(String html, String mobileHtml) {
        BpmForm form = new BpmForm();
        form.setTableName("DEMO");
        form.setHtmlCode(html);
        form.setMobileHtmlCode(mobileHtml);
        return form;
    }

    static String beans(List<BpmTableBean> beans) {
        // String concatenation would print "null", so the empty last part in the expected text
        // means the default value is an empty string.
        return beans.stream().map(b -> b.getFieldName() + ":" + b.getxType() + ":" + b.getTitle() + ":" + b.getDefaultvalue()).collect(Collectors.joining(","));
    }

    @Test
    void parsesDesktopAndMobileHtmlAndBuildsMysqlSql() {
        List<BpmTableBean> list = unit.getBpmElement(form(HTML, null));
        // camelCase names become upper snake case (userName to USER_NAME, goodsList to
        // GOODS_LIST), and only info carries a default, "x".
        String fields = "USER_NAME:xinput:姓名:,AGE:xinput:年龄:,GOODS_LIST:xlist:物品:,INFO:xhtml:说明:x,HOBBY:xcheckbox:爱好:";
        assertEquals(fields, beans(list));
        String mobile = "<div>" + unit.getBpmMobileHtmlCode(list) + "</div>";
        assertEquals(fields, beans(unit.getBpmMobileElement(form(null, mobile))));

        // varchar becomes varchar(255) and int becomes int(11); list, html and checkbox fields
        // become text, and every column, including the last, ends with a comma.
        assertEquals("`USER_NAME` varchar(255) DEFAULT NULL COMMENT '姓名',`AGE` int(11) DEFAULT NULL COMMENT '年龄',`GOODS_LIST` text COMMENT '物品',"
                + "`INFO` text COMMENT '说明',`HOBBY` text COMMENT '爱好',", unit.getCreateTableSql(form(HTML, null), list).get("B_DEMO"));
    }
}
