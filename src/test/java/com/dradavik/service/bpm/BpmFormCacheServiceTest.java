/*
 * Checks that BpmFormCacheService copies a form's six text parts from the database into cache
 * files under app.bpmcachepath and reads them back, both singly and as a whole. One random id
 * serves as form id, process id, flow id and org. Because of that, the database rows and the cache
 * directory named after it can all be removed after each test.
 */
package com.dradavik.service.bpm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSONArray;
import com.dradavik.bean.account.Account;
import com.dradavik.bean.bpm.BpmForm;
import com.dradavik.bean.bpm.BpmProcess;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
@AutoConfigureMockMvc
class BpmFormCacheServiceTest {
    @Autowired
    BpmFormCacheService cache;
    @Autowired
    JdbcTemplate jdbc;
    @Value("${app.bpmcachepath}")
    String path;

    /**
     * c followed by eight hex digits, such as c1f2a3c4d, so each test instance works on its own
     * data.
     */
    final String id = "c" + UUID.randomUUID().toString().substring(0, 8);

    /**
     * Builds the lookup key for cache reads, setting only the flow id and the process id.
     */
    BpmProcess process(String processId) {
        BpmProcess process = new BpmProcess();
        process.setFlowId(id);
        process.setProcessId(processId);
        return process;
    }

    @AfterEach
    void clean() throws IOException {
        // Deletes the cache directory named after id, then the rows whose ORG_ID is id.
        FileUtils.deleteDirectory(new File(path, id));
        jdbc.update("DELETE FROM bpm_form WHERE ORG_ID = ?", id);
        jdbc.update("DELETE FROM bpm_process WHERE ORG_ID = ?", id);
    }

    @Test
    void writesSixFilesReadsThemBackAndUpdatesOne() throws IOException {
        jdbc.update("INSERT INTO bpm_form (FORM_ID, HTML_CODE, MOBILE_HTML_CODE, SCRIPT, STYLE, MOBILE_SCRIPT, MOBILE_STYLE, ORG_ID)"
                + " VALUES (?, 'h', 'm', 'js', 'css', 'mjs', 'mcss', ?)", id, id);
        jdbc.update("INSERT INTO bpm_process (PROCESS_ID, FLOW_ID, ORG_ID) VALUES (?, ?, ?)", id, id, id);
        Account account = new Account();
        // The account's org id matches the rows inserted above.
        account.setOrgId(id);
        cache.batchUpdateFormCache(account, JSONArray.parseArray("[{formId:'" + id + "',processId:'" + id + "'}]"));
        BpmProcess p = process(id);
        BpmForm form = cache.getBpmFormCacheFile(p);
        assertEquals("h m js css mjs mcss", String.join(" ", form.getHtmlCode(), form.getMobileHtmlCode(), form.getScript(),
                form.getStyle(), form.getMobileScript(), form.getMobileStyle()));
        // Only the mobile style is rewritten; the other five parts keep their values, as the next
        // check shows.
        cache.updateMobileStyleCache(p, "new");
        assertEquals("h m js css mjs new", String.join(" ", cache.getHtmlCache(p), cache.getMobileHtmlCache(p),
                cache.getScriptCache(p), cache.getStyleCache(p), cache.getMobileScriptCache(p), cache.getMobileStyleCache(p)));
    }

    @Test
    void missingCacheFileThrows() {
        // A process id with no cache written makes both the whole-form read and the single-part
        // read throw IOException instead of returning empty values.
        assertThrows(IOException.class, () -> cache.getBpmFormCacheFile(process("none")));
        assertThrows(IOException.class, () -> cache.getHtmlCache(process("none")));
    }
}
