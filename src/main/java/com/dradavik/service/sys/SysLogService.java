/*
 * Records and queries system log entries. createLog builds a SysLog from the current request and
 * account and stores it through insertSysLog. The list methods pass filters to SysLogMapper, and
 * the paged variant takes the org, account, search text and paging settings from a PageParam.
 */
package com.dradavik.service.sys;

import com.dradavik.bean.account.Account;
import com.dradavik.bean.sys.PageParam;
import com.dradavik.bean.sys.SysLog;
import com.dradavik.mapper.sys.SysLogMapper;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.core136.common.utils.SysTools;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysLogService {
    @Autowired
    private SysLogMapper sysLogMapper;

    /**
     * account must be non-null; each entry gets a fresh GUID, the current time as a yyyy-MM-dd
     * HH:mm:ss string and the client address read from request.
     */
    public void createLog(HttpServletRequest request, Account account, String eType, String msg) {
        SysLog sysLog = new SysLog();
        sysLog.setLogId(SysTools.getGUID());
        sysLog.setAccountId(account.getAccountId());
        sysLog.setCreateTime(SysTools.getTime("yyyy-MM-dd HH:mm:ss"));
        sysLog.setEventType(eType);
        sysLog.setIp(SysTools.getIpAddress(request));
        sysLog.setRemark(msg);
        sysLog.setOrgId(account.getOrgId());
        this.insertSysLog(sysLog);
    }

    public int insertSysLog(SysLog sysLog) {
        return sysLogMapper.insert(sysLog);
    }

    public int delSysLog(SysLog sysLog) {
        return sysLogMapper.delete(sysLog);
    }

    public List<Map<String, String>> getSysLogList(String orgId, String eventType, String accountId, String beginTime, String endTime, String search) {
        // The search text is wrapped in percent signs in the form of a SQL LIKE pattern, so search
        // abc is passed on as %abc%.
        return sysLogMapper.getSysLogList(orgId, eventType, accountId, beginTime, endTime, "%" + search + "%");
    }

    public PageInfo<Map<String, String>> getSysLogList(PageParam pageParam, String eventType, String beginTime, String endTime) {
        // The page settings are set right before the list call so that PageHelper applies them to
        // that query.
        PageHelper.startPage(pageParam.getPageNumber(), pageParam.getPageSize(), pageParam.getOrderBy());
        List<Map<String, String>> datalist = getSysLogList(pageParam.getOrgId(), eventType, pageParam.getAccountId(), beginTime, endTime, pageParam.getSearch());
        PageInfo<Map<String, String>> pageInfo = new PageInfo<Map<String, String>>(datalist);
        return pageInfo;
    }
}
