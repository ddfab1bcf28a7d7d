/*
 * Keeps an on-disk copy of each form's desktop and mobile markup, script and style, stored per
 * process as six UTF-8 text files. Every method builds paths the same way, as the configured root,
 * then the process's flow id, then its process id, then a fixed file name. Files are written
 * either all at once from a form record or one at a time, and read back either all at once into a
 * fresh BpmForm or one at a time. Writers and readers only agree when they use the same root and
 * the same flow and process ids.
 */
package com.dradavik.service.bpm;

import com.alibaba.fastjson.JSONArray;
import com.dradavik.bean.account.Account;
import com.dradavik.bean.bpm.BpmForm;
import com.dradavik.bean.bpm.BpmProcess;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Spring bean; its three fields are injected, so it is meant to be obtained from the container
 * rather than built with new.
 */
@Service
public class BpmFormCacheService {
    /**
     * Root directory of the cache, read from the app.bpmcachepath property; every file path begins
     * with it.
     */
    @Value("${app.bpmcachepath}")
    String bpmCachePath;
    /**
     * Used only by the batch refresh, to load form records by organisation and form id.
     */
    @Autowired
    private BpmFormService bpmFormService;
    @Autowired
    private BpmProcessService bpmProcessService;

    /**
     * Expects each array element to be an object with formId and processId strings. Both lookups
     * are scoped to the caller's organisation, so ids from another organisation are not matched.
     * Entries are handled in order, and an IOException stops the loop, so entries before the
     * failing one keep their freshly written files.
     */
    public void batchUpdateFormCache(Account account, JSONArray jsonArray) throws IOException {
        for (int i = 0; i < jsonArray.size(); i++) {
            String formId = jsonArray.getJSONObject(i).getString("formId");
            String processId = jsonArray.getJSONObject(i).getString("processId");
            BpmForm bpmForm = new BpmForm();
            bpmForm.setOrgId(account.getOrgId());
            bpmForm.setFormId(formId);
            // The lookup result replaces the probe object, so the record written below is whatever
            // the form service returns, not the two-field probe.
            bpmForm = bpmFormService.selectOneBpmForm(bpmForm);
            BpmProcess bpmProcess = new BpmProcess();
            bpmProcess.setOrgId(account.getOrgId());
            bpmProcess.setProcessId(processId);
            // The flow id used in the cache path comes from this looked-up process record, not
            // from the JSON input.
            bpmProcess = bpmProcessService.selectOneBpmProcess(bpmProcess);
            createBpmFormCacheFile(bpmForm, bpmProcess);
        }
    }

    /**
     * Writes all six files, desktop first and then mobile. Each write replaces any existing file,
     * and a failure part way leaves earlier files new and later ones old.
     */
    public void createBpmFormCacheFile(BpmForm bpmForm, BpmProcess bpmProcess) throws IOException {
        String flowId = bpmProcess.getFlowId();
        String processId = bpmProcess.getProcessId();
        String script = bpmForm.getScript();
        String style = bpmForm.getStyle();
        String html = bpmForm.getHtmlCode();
        // For example, with root /cache, flow id f1 and process id p2, this is
        // /cache/f1/p2/form.html on a Unix system; the other five files sit in the same directory.
        File fileForm = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "form.html");
        // Commons IO creates any missing parent directories, so a new flow or process needs no
        // setup before its first write.
        FileUtils.writeStringToFile(fileForm, html, "UTF-8");
        File fileScript = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "form.js");
        FileUtils.writeStringToFile(fileScript, script, "UTF-8");
        File fileStyle = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "form.css");
        FileUtils.writeStringToFile(fileStyle, style, "UTF-8");

        // The mobile files use the same directory, with an m prefix on each name to keep them
        // apart from the desktop ones.
        String mobileScript = bpmForm.getMobileScript();
        String mobileStyle = bpmForm.getMobileStyle();
        String mobileHtml = bpmForm.getMobileHtmlCode();
        File fileMForm = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "mform.html");
        FileUtils.writeStringToFile(fileMForm, mobileHtml, "UTF-8");
        File fileMScript = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "mform.js");
        FileUtils.writeStringToFile(fileMScript, mobileScript, "UTF-8");
        File fileMStyle = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "mform.css");
        FileUtils.writeStringToFile(fileMStyle, mobileStyle, "UTF-8");
    }

    /**
     * Rebuilds a form from the six cached files. The returned BpmForm carries only those six text
     * fields; ids and other fields are left at their defaults.
     */
    public BpmForm getBpmFormCacheFile(BpmProcess bpmProcess) throws IOException {
        String flowId = bpmProcess.getFlowId();
        String processId = bpmProcess.getProcessId();
        File fileForm = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "form.html");
        // Throws an IOException if the file is absent, so one missing file out of the six makes
        // the whole read fail and nothing is returned.
        String html = FileUtils.readFileToString(fileForm, "UTF-8");
        File fileScript = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "form.js");
        String script = FileUtils.readFileToString(fileScript, "UTF-8");
        File fileStyle = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "form.css");
        String style = FileUtils.readFileToString(fileStyle, "UTF-8");

        File fileMForm = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "mform.html");
        String mobileHtml = FileUtils.readFileToString(fileMForm, "UTF-8");
        File fileMScript = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "mform.js");
        String mobileScript = FileUtils.readFileToString(fileMScript, "UTF-8");
        File fileMStyle = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "mform.css");
        String mobileStyle = FileUtils.readFileToString(fileMStyle, "UTF-8");
        // Built only after all six reads succeed.
        BpmForm bpmForm = new BpmForm();
        bpmForm.setHtmlCode(html);
        bpmForm.setMobileHtmlCode(mobileHtml);
        bpmForm.setScript(script);
        bpmForm.setMobileScript(mobileScript);
        bpmForm.setStyle(style);
        bpmForm.setMobileStyle(mobileStyle);
        return bpmForm;
    }

    /**
     * Reads the desktop markup alone; the path must match what createBpmFormCacheFile or
     * updateHtmlCache wrote.
     */
    public String getHtmlCache(BpmProcess bpmProcess) throws IOException {
        String flowId = bpmProcess.getFlowId();
        String processId = bpmProcess.getProcessId();
        File fileForm = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "form.html");
        return FileUtils.readFileToString(fileForm, "UTF-8");
    }

    /**
     * Mobile counterpart of getHtmlCache, reading mform.html.
     */
    public String getMobileHtmlCache(BpmProcess bpmProcess) throws IOException {
        String flowId = bpmProcess.getFlowId();
        String processId = bpmProcess.getProcessId();
        File fileMForm = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "mform.html");
        return FileUtils.readFileToString(fileMForm, "UTF-8");
    }

    /**
     * Reads form.css only; a missing file surfaces as an IOException.
     */
    public String getStyleCache(BpmProcess bpmProcess) throws IOException {
        String flowId = bpmProcess.getFlowId();
        String processId = bpmProcess.getProcessId();
        File fileStyle = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "form.css");
        return FileUtils.readFileToString(fileStyle, "UTF-8");
    }

    public String getMobileStyleCache(BpmProcess bpmProcess) throws IOException {
        String flowId = bpmProcess.getFlowId();
        String processId = bpmProcess.getProcessId();
        File fileMStyle = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "mform.css");
        return FileUtils.readFileToString(fileMStyle, "UTF-8");
    }

    /**
     * Reads form.js only, from the same flow and process directory.
     */
    public String getScriptCache(BpmProcess bpmProcess) throws IOException {
        String flowId = bpmProcess.getFlowId();
        String processId = bpmProcess.getProcessId();
        File fileScript = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "form.js");
        return FileUtils.readFileToString(fileScript, "UTF-8");
    }

    public String getMobileScriptCache(BpmProcess bpmProcess) throws IOException {
        String flowId = bpmProcess.getFlowId();
        String processId = bpmProcess.getProcessId();
        File fileMScript = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "mform.js");
        return FileUtils.readFileToString(fileMScript, "UTF-8");
    }

    /**
     * Overwrites only form.html, so the other five files in the directory keep their earlier
     * contents.
     */
    public void updateHtmlCache(BpmProcess bpmProcess, String html) throws IOException {
        String flowId = bpmProcess.getFlowId();
        String processId = bpmProcess.getProcessId();
        File fileForm = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "form.html");
        FileUtils.writeStringToFile(fileForm, html, "UTF-8");
    }

    /**
     * Overwrites only mform.html in the process directory.
     */
    public void updateMobileHtmlCache(BpmProcess bpmProcess, String mobileHtml) throws IOException {
        String flowId = bpmProcess.getFlowId();
        String processId = bpmProcess.getProcessId();
        File fileMForm = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "mform.html");
        FileUtils.writeStringToFile(fileMForm, mobileHtml, "UTF-8");
    }

    /**
     * Overwrites only form.css.
     */
    public void updateStyleCache(BpmProcess bpmProcess, String style) throws IOException {
        String flowId = bpmProcess.getFlowId();
        String processId = bpmProcess.getProcessId();
        File fileStyle = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "form.css");
        FileUtils.writeStringToFile(fileStyle, style, "UTF-8");
    }

    public void updateMobileStyleCache(BpmProcess bpmProcess, String mobileStyle) throws IOException {
        String flowId = bpmProcess.getFlowId();
        String processId = bpmProcess.getProcessId();
        File fileMStyle = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "mform.css");
        FileUtils.writeStringToFile(fileMStyle, mobileStyle, "UTF-8");
    }

    /**
     * Overwrites only form.js; parent directories are created if needed, as in the full write.
     */
    public void updateScriptCache(BpmProcess bpmProcess, String script) throws IOException {
        String flowId = bpmProcess.getFlowId();
        String processId = bpmProcess.getProcessId();
        File fileScript = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "form.js");
        FileUtils.writeStringToFile(fileScript, script, "UTF-8");
    }

    /**
     * Overwrites only mform.js, the last of the six cached files.
     */
    public void updateMobileScriptCache(BpmProcess bpmProcess, String mobileScript) throws IOException {
        String flowId = bpmProcess.getFlowId();
        String processId = bpmProcess.getProcessId();
        File fileMScript = new File(bpmCachePath + File.separator + flowId + File.separator + processId + File.separator + "mform.js");
        FileUtils.writeStringToFile(fileMScript, mobileScript, "UTF-8");
    }

}
