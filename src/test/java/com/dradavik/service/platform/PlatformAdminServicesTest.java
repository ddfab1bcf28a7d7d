/*
 * Checks the list, privilege group, plugin register and business rule services against the live
 * database. Every test instance gets a random orgId that scopes all of its rows and often also
 * serves as the primary key. byOrg builds a tk.mybatis Example matching every row of that org,
 * which the update tests rely on to hit exactly their own row. Nothing is torn down, so only the
 * rows a test deletes go away.
 */
package com.dradavik.service.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradavik.bean.platform.PlatformBuinessRule;
import com.dradavik.bean.platform.PlatformList;
import com.dradavik.bean.platform.PlatformPluginsRegister;
import com.dradavik.bean.platform.PlatformPriv;
import com.dradavik.bean.sys.PageParam;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

import tk.mybatis.mapper.entity.Example;

@SpringBootTest
@AutoConfigureMockMvc
class PlatformAdminServicesTest {
	@Autowired
	private PlatformListService listService;
	@Autowired
	private PlatformPrivService privService;
	@Autowired
	private PlatformPluginsRegisterService pluginsService;
	@Autowired
	private PlatformBuinessRuleService ruleService;

	/**
	 * JUnit creates a new instance for each test method, so each test has its own orgId.
	 */
	private final String orgId = UUID.randomUUID().toString();

	private Example byOrg(Class<?> type) {
		Example example = new Example(type);
		example.createCriteria().andEqualTo("orgId", orgId);
		return example;
	}

	private PlatformPriv priv(String name, String privStr, String accountStr) {
		PlatformPriv p = new PlatformPriv();
		p.setPrivId(UUID.randomUUID().toString());
		p.setPrivName(name);
		p.setPrivStr(privStr);
		p.setAccountStr(accountStr);
		p.setOrgId(orgId);
		privService.insertPlatformPriv(p);
		return p;
	}

	private PlatformPluginsRegister plugin(String id, String processFlag) {
		PlatformPluginsRegister p = new PlatformPluginsRegister();
		p.setPluginsId(id);
		p.setPluginsName("插件" + processFlag);
		p.setProcessFlag(processFlag);
		p.setOrgId(orgId);
		pluginsService.insertPlatformPluginsRegister(p);
		return p;
	}

	/**
	 * Not inserted here: it serves both as a row to save and as a probe that matches on org, menu
	 * m1 and page p1.
	 */
	private PlatformBuinessRule rule(String manageOption) {
		PlatformBuinessRule r = new PlatformBuinessRule();
		r.setOrgId(orgId);
		r.setMenuId("m1");
		r.setPageId("p1");
		r.setManageOption(manageOption);
		return r;
	}

	/**
	 * The page size is 1, so a total of 2 still returns one row.
	 */
	private PageParam page(String search) {
		PageParam pageParam = new PageParam();
		pageParam.setPageNumber(1);
		pageParam.setPageSize(1);
		pageParam.setOrgId(orgId);
		pageParam.setSearch(search);
		return pageParam;
	}

	@Test
	void listRecordInsertUpdateSelectDelete() {
		PlatformList list = new PlatformList();
		list.setListId(orgId);
		list.setOrgId(orgId);
		assertEquals(1, listService.insertPlatformList(list));
		list.setListName("清单");
		// byOrg matches the only row of this org.
		assertEquals(1, listService.updatePlatformList(byOrg(PlatformList.class), list));
		assertEquals("清单", listService.selectOnePlatformList(list).getListName());
		assertEquals(1, listService.deletePlatformList(list));
	}

	@Test
	void privGroupInsertUpdateSelectDelete() {
		PlatformPriv p = priv("组", "m1", "u1");
		PlatformPriv change = new PlatformPriv();
		change.setPrivStr("m2");
		// The change carries only privStr; the stored accountStr is still u1 afterwards, so fields
		// left null in the change are not written.
		assertEquals(1, privService.updatePlatformPriv(byOrg(PlatformPriv.class), change));
		// The probe is brought in line with the stored privStr so that it matches.
		p.setPrivStr("m2");
		assertEquals("u1", privService.selectOnePlatformPriv(p).getAccountStr());
		assertEquals(1, privService.deletePlatformPriv(p));
		assertNull(privService.selectOnePlatformPriv(p));
	}

	@Test
	void myPrivListHoldsTheGroupsWhoseMembersIncludeTheAccount() {
		priv("A", "m1", "u1,u22");
		priv("B", "m2", "u22");
		priv("C", "m3", "u2");
		// Members are matched as whole comma-separated ids: u22 is in A and B, u2 is only in C
		// even though it is a prefix of u22, and u matches none.
		assertEquals(2, privService.getMyPlatformPrivList(orgId, "u22").size());
		assertEquals("C", privService.getMyPlatformPrivList(orgId, "u2").get(0).getPrivName());
		assertTrue(privService.getMyPlatformPrivList(orgId, "u").isEmpty());
	}

	@Test
	void overlappingGroupsMergeIntoDistinctMenus() {
		priv("A", "m1,m2", "u1");
		priv("B", "m2,m3", "u1");
		priv("C", "", "u1");
		// m2 appears in two groups and C's privStr is empty, yet the merged list has exactly three
		// distinct menus.
		List<String> menus = privService.getMyPlatformMenuList(privService.getMyPlatformPrivList(orgId, "u1"));
		assertEquals(new TreeSet<>(Arrays.asList("m1", "m2", "m3")), new TreeSet<>(menus));
		assertEquals(3, menus.size());
	}

	@Test
	void allPrivSearchesTheGroupNameAndPages() {
		priv("财务组", null, null);
		priv("财务审核", null, null);
		priv("人事组", null, null);
		// Matches the name substring 财务 in two of the three groups.
		assertEquals(2, privService.getAllPlatformPriv(orgId, "财务").size());
		assertEquals(2, privService.getAllPlatformPriv(page("财务")).getTotal());
		assertEquals(1, privService.getAllPlatformPriv(page("财务")).getList().size());
	}

	@Test
	void pluginInsertUpdateSelectDelete() {
		PlatformPluginsRegister p = plugin(orgId, "0");
		p.setPluginsUrl("/plugin");
		assertEquals(1, pluginsService.updatePlatformPluginsRegister(byOrg(PlatformPluginsRegister.class), p));
		assertEquals("/plugin", pluginsService.selectOnePlatformPluginsRegister(p).getPluginsUrl());
		assertEquals(1, pluginsService.deletePlatformPluginsRegist(p));
	}

	@Test
	void pluginListsOfTheOrgAndForProcess() {
		plugin(orgId, "1");
		// A second plugin of the same org under another id, flagged 0.
		plugin(UUID.randomUUID().toString(), "0");
		assertEquals(2, pluginsService.getPlatformPluginsList(orgId).size());
		assertEquals(2, pluginsService.getPlatformPluginsList(page(null)).getTotal());
		assertEquals(1, pluginsService.getPlatformPluginsList(page(null)).getList().size());
		// Only the plugin flagged 1 is listed for process.
		List<Map<String, String>> forProcess = pluginsService.getPlatformPluginsListForProcess(orgId);
		assertEquals(1, forProcess.size());
		assertEquals(orgId, forProcess.get(0).get("pluginsId"));
	}

	@Test
	void ruleInsertUpdateSelectCountDelete() {
		PlatformBuinessRule r = rule("1");
		r.setRuleId(orgId);
		assertEquals(1, ruleService.insertPlatformBuinessRule(r));
		r.setManageOption("2");
		assertEquals(1, ruleService.updatePlatformBuinessRule(byOrg(PlatformBuinessRule.class), r));
		assertEquals("2", ruleService.selectOnePlatformBuinessRule(r).getManageOption());
		// Counting by org, menu and page finds the one rule before the delete and none after it.
		assertEquals(1, ruleService.selectCount(rule(null)));
		assertEquals(1, ruleService.deletePlatformBuinessRule(r));
		assertEquals(0, ruleService.selectCount(rule(null)));
	}

	@Test
	void addRuleInsertsFirstAndThenUpdatesTheSameRule() {
		PlatformBuinessRule first = rule("1");
		first.setRuleId(orgId);
		assertEquals(1, ruleService.addPlatformBuinessRule(first));
		// Without a ruleId, the second add finds the existing rule for the same org, menu and page
		// and updates it: ruleId stays orgId and the option becomes 1,2.
		assertEquals(1, ruleService.addPlatformBuinessRule(rule("1,2")));
		PlatformBuinessRule saved = ruleService.selectOnePlatformBuinessRule(rule(null));
		assertEquals(orgId, saved.getRuleId());
		assertEquals("1,2", saved.getManageOption());
	}

	@Test
	void showFieldJsonGivesOneMapPerFieldAndBlankGivesNone() {
		PlatformBuinessRule r = rule(null);
		r.setRuleId(orgId);
		r.setManageShowFields("[{\"field\":\"a\",\"text\":\"A\"},{\"field\":\"b\",\"text\":\"B\"}]");
		// A whitespace-only show-field string yields an empty list.
		r.setOpt3ShowFields(" ");
		ruleService.insertPlatformBuinessRule(r);
		PlatformBuinessRule saved = ruleService.selectOnePlatformBuinessRule(rule(null));
		List<Map<String, Object>> fields = ruleService.getTableOptionFieldsList(saved);
		assertEquals(2, fields.size());
		assertEquals("B", fields.get(1).get("text"));
		assertTrue(ruleService.getOpt3TableOptionFieldsList(saved).isEmpty());
	}
}
