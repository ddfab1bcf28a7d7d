/*
 * Handles login with an optional one-time code, issuing of that code, and logout. When
 * app.verifycode is "1", getVerCode must run first in the same HTTP session. It stores the code
 * and its issue time there, and login reads both back before it passes the account id and a digest
 * of id plus password to AccountService.doLogin. loginout looks up the account, ends the session
 * and records a log entry.
 */
package com.dradavik.controller.sys;

import com.dradavik.bean.account.Account;
import com.dradavik.service.account.AccountService;
import com.dradavik.service.sys.SysLogService;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.core136.common.retdataunit.RetDataBean;
import org.core136.common.retdataunit.RetDataTools;
import org.core136.common.utils.Md5CaculateUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

/**
 * 账户控制器
 *
 *
 **/
@RestController
@RequestMapping("/account")
public class AccountController {
	private static final Logger LOG = LoggerFactory.getLogger(AccountController.class);

	@Autowired
	private AccountService accountService;
	@Autowired
	private SysLogService sysLogService;

	@Value("${app.bpmpluginpath}")
	private String bpmpluginpath;

	@Value("${app.verifycode}")
	private String verifyCode;
    
    @RequestMapping("/login")
    public RetDataBean login(HttpServletRequest request, String accountId, String passWord, String code) {

		// Only the exact value "1" turns on the code check; any other value goes straight to
		// doLogin.
		if(verifyCode.equals("1")) {
			if (StringUtils.isBlank(code)) {
				return RetDataTools.NotOk("请输入动态验证码！");
			}
			LocalDateTime localDateTime = (LocalDateTime) request.getSession().getAttribute("codeTime");
			if (localDateTime == null) {
				return RetDataTools.NotOk("请先获取动态验证码！");
			}

			long past = localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
			long now = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
			// Whole minutes are truncated, so 179 seconds counts as 2 minutes and passes, while
			// 180 seconds counts as 3 minutes and is rejected.
			if ((now - past) / 1000 / 60 > 2) {
				return RetDataTools.NotOk("验证码已过期，重新获取！验证码2分钟内有效！");
			}
			String verCodeStr = request.getSession().getAttribute("verCode").toString();
			if (!verCodeStr.equals(code)) {
				return RetDataTools.NotOk("验证码错误！请重新输入正确的验证码！");
			}
		}
        // The digest covers accountId followed by passWord, so account "admin" with password "123"
        // is hashed as "admin123".
        return accountService.doLogin(request, accountId, Md5CaculateUtil.MD5(accountId + passWord));
    }
    
    /**
     * 生成动态验证码,存入会话的 verCode 与 codeTime。
     * 本程序没有短信网关,验证码只写入日志(替代发送)。
     */
    @RequestMapping("/getVerCode")
    public RetDataBean getVerCode(HttpServletRequest request, String accountId) {
        // nextInt gives 0 to 999999 and %06d pads with zeros, so every code has six digits; 42
        // becomes "000042".
        String verCode = String.format("%06d", new SecureRandom().nextInt(1000000));
        HttpSession session = request.getSession();
        session.setAttribute("verCode", verCode);
        // A second request overwrites both attributes, so only the newest code is accepted and its
        // two-minute window starts again.
        session.setAttribute("codeTime", LocalDateTime.now());
        LOG.info("账号 {} 的动态验证码: {}", accountId, verCode);
        return RetDataTools.Ok("验证码已发送！");
    }

    /**
     *注销登录
     * @param request
     * @return
     */
    @RequestMapping("/loginout")
    public ModelAndView loginout(HttpServletRequest request) {
    	ModelAndView mv=null;
    	try {
    		// The account is read before the session is invalidated, so the logout log entry can
    		// still refer to it.
    		Account account=accountService.getRedisAccount(request);
        	HttpSession session=request.getSession();
        	session.invalidate();
        	mv= new ModelAndView("relogin");
        	sysLogService.createLog(request, account, "2", "账户注销");
        	return mv;
    	}catch(Exception ex) {
    		// Any failure falls back to the "/" view, including one in createLog after the session
    		// has already been invalidated.
    		mv=new ModelAndView("/");
    		return mv;
    	}
    }
}
