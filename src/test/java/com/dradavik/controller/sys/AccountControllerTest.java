/*
 * Drives the account controller through MockMvc against the full application context and checks
 * the side effects directly. These are the login stored in Redis under account_ plus the session
 * id, the static online set in SessionMap, and sys_log rows in the database. The tests need an
 * admin account with password admin123 in organization 1001. SessionMap is static and the
 * controller bean is shared, so state changed by one test is visible to the next.
 */
package com.dradavik.controller.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.dradavik.unit.RedisUtil;

import org.core136.common.SessionMap;
import org.core136.common.auth.LoginAccountInfo;
import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class AccountControllerTest {
    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;
    @Autowired
    private AccountController accountController;

    /**
     * Logs admin in on a fresh mock session and asserts status 200 for admin123 and 500 for any
     * other password. The returned session's id is what locates the Redis entry.
     */
    private MockHttpSession login(String passWord) throws Exception {
        MockHttpSession session = new MockHttpSession();
        mockMvc.perform(post("/account/login").session(session).param("accountId", "admin").param("passWord", passWord))
                .andExpect(jsonPath("$.status").value(passWord.equals("admin123") ? "200" : "500"));
        return session;
    }

    @Test
    void loginStoresAccountInRedisAndWrongPasswordIsRefused() throws Exception {
        MockHttpSession session = login("admin123");
        LoginAccountInfo info = (LoginAccountInfo) redisUtil.get("account_" + session.getId());
        assertEquals("1001", info.getAccount().getOrgId());
        assertNotNull(info.getUserInfo());
        assertTrue(SessionMap.isOnLine("admin"));

        MockHttpSession wrong = login("wrong");
        // A refused login must leave nothing cached for its session.
        assertNull(redisUtil.get("account_" + wrong.getId()));
    }

    @Test
    void blankCodeIsRefusedWhileVerifyCodeIsOn() throws Exception {
        // verifyCode is a private field of the controller. Setting it to 1 turns on code checking
        // without restarting the context, and the finally block sets it back to 0 because the same
        // controller serves every other test.
        ReflectionTestUtils.setField(accountController, "verifyCode", "1");
        try {
            MockHttpSession session = new MockHttpSession();
            mockMvc.perform(post("/account/login").session(session).param("accountId", "admin").param("passWord", "admin123").param("code", ""))
                    .andExpect(jsonPath("$.msg").value("请输入动态验证码！"));
            // getVerCode stores the expected code in the session attribute verCode, and this must
            // happen before the next request reads that attribute.
            mockMvc.perform(post("/account/getVerCode").session(session).param("accountId", "admin"));
            mockMvc.perform(post("/account/login").session(session).param("accountId", "admin").param("passWord", "admin123")
                    .param("code", session.getAttribute("verCode").toString())).andExpect(jsonPath("$.status").value("200"));
        } finally {
            ReflectionTestUtils.setField(accountController, "verifyCode", "0");
        }
    }

    @Test
    void sessionEndRemovesOnlineIdAfterTheCachedLoginIsGone() throws Exception {
        MockHttpSession session = login("admin123");
        // The Redis copy is deleted first, so the check proves the account goes offline on session
        // end even when the cached login no longer exists.
        redisTemplate.delete("account_" + session.getId());
        session.invalidate();
        assertFalse(SessionMap.isOnLine("admin"));
    }

    @Test
    void logoutRemovesOnlineIdWritesLogAndRendersRelogin() throws Exception {
        MockHttpSession session = login("admin123");
        // Counting before and after, rather than expecting a fixed number, keeps the check valid
        // when earlier runs already left admin rows with EVENT_TYPE 2.
        int before = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM sys_log WHERE ACCOUNT_ID='admin' AND EVENT_TYPE='2'", Integer.class);
        // Logout must render the relogin view, whose HTML holds a form that posts back to
        // /account/login.
        mockMvc.perform(post("/account/loginout").session(session))
                .andExpect(view().name("relogin"))
                .andExpect(content().string(Matchers.containsString("action=\"/account/login\"")));
        assertTrue(session.isInvalid());
        assertFalse(SessionMap.isOnLine("admin"));
        assertEquals(before + 1, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM sys_log WHERE ACCOUNT_ID='admin' AND EVENT_TYPE='2'", Integer.class));
    }
}
