/*
 * MyBatis mapper for the process list records. It inherits whatever MyMapper declares for BpmList
 * and adds queries, most of them scoped by orgId and filtered by account, flow, run number, time
 * range or search text. Each argument reaches its mapped statement under its @Param value, so
 * renaming that value breaks the binding, while renaming the Java parameter does not; the id list
 * is exposed as "list". Row lists come back as one map per row, keyed by column label. Because
 * generic types are erased, a Map<String,String> can still hold non-String values supplied by the
 * driver.
 */
package com.dradavik.mapper.bpm;

import com.dradavik.bean.bpm.BpmList;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.core136.common.dbutils.MyMapper;

/**
 * 流程主控表(bpm_list)数据接口
 *
 *
 **/
@Mapper
public interface BpmListMapper extends MyMapper<BpmList> {
	/**
	 * 根据关联运行编号获取一条流程主表的ID记录
	 * @param orgId
	 * @param runId
	 * @return
	 */
	public int getFlowListId(@Param(value = "orgId") String orgId, @Param(value = "runId") String runId);
	
	
	/**
	 * The record is selected by the orgId and runId pair, and opUserStr is bound as one single
	 * string value. The int is the row count MyBatis reports, so 0 means no record matched the
	 * pair.
	 */
	public int updateFlowListByRunId(@Param(value = "orgId") String orgId, @Param(value = "runId") String runId,@Param(value = "opUserStr") String opUserStr);
	
	/**
	 * Uses the same orgId and runId selection as updateFlowListByRunId. endTime is passed as a
	 * String, so its format is whatever the caller builds, and MyBatis applies no date conversion
	 * to it.
	 */
	public int updateFlowListBpmEnd(@Param(value = "orgId") String orgId, @Param(value = "runId") String runId,@Param(value = "opUserStr") String opUserStr,@Param(value = "endTime") String endTime);

	/**
	 * 获取我的可以执行跨界查询的流程列表
	 * @param orgId
	 * @param accountId
	 * @param flowId
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public List<Map<String,String>> getMyEndCrossBpmFlowList(@Param(value = "orgId") String orgId,
			@Param(value = "accountId") String accountId,
			@Param(value = "flowId") String flowId,
			@Param(value = "beginTime") String beginTime,
			@Param(value = "endTime") String endTime,
	        @Param(value = "range") String range,
			@Param(value = "search") String search
	        );

	/**
	 * 获取流程表单流程列表
	 * @param orgId
	 * @param accountId
	 * @param pBpmRunNo
	 * @param pFlowId
	 * @param pBeginTime
	 * @param pEndTime
	 * @return
	 */
	public List<Map<String,String>> getProcessBpmFlowList(@Param(value = "orgId") String orgId,
			@Param(value = "accountId") String accountId,
			@Param(value = "pBpmRunNo") Integer pBpmRunNo,
			@Param(value = "pFlowId") String pFlowId,
			@Param(value = "pBeginTime") String pBeginTime,
			@Param(value = "pEndTime") String pEndTime,
			@Param(value = "search") String search
	        );

	/**
	 * 流程表单流程监控
	 * @param orgId
	 * @param bpmRunNo
	 * @param createUser
	 * @param flowId
	 * @param beginTime
	 * @param endTime
	 * @return
	 */
	public List<Map<String,String>> getBpmMaintainList(@Param(value = "orgId") String orgId,
								@Param(value = "bpmRunNo") Integer bpmRunNo,
								@Param(value = "createUser") String createUser,
								@Param(value = "flowId") String flowId,
								@Param(value = "beginTime") String beginTime,
								@Param(value = "endTime") String endTime,
								@Param(value = "search") String search
	);


	/**
	 * 根据ID查询多条记录列表
	 * @param orgId
	 * @param idList
	 * @return
	 */
	public List<Map<String,String>> getXBpmList(
			@Param(value = "orgId") String orgId,
			@Param(value = "list") List<String> idList);

	/**
	 * 前端流程表单我自己创建的流程选择
	 * @param orgId
	 * @param accountId
	 * @param search
	 * @return
	 */
	public List<Map<String,String>> getBpmSelectMyCreateList(
			@Param(value = "orgId") String orgId,
			@Param(value = "accountId") String accountId,
			@Param(value = "search") String search
			);
	
	/**
	 * 前端流程表单跨界可选的流程列表
	 * @param orgId
	 * @param accountId
	 * @param search
	 * @return
	 */
	public List<Map<String,String>> getBpmSelectMyCorssList(
			@Param(value = "orgId") String orgId,
			@Param(value = "accountId") String accountId,
			@Param(value = "search") String search
			);

	/**
	 * 前端流程表单流程选择列表
	 * @param orgId
	 * @param flowId
	 * @param search
	 * @return
	 */
	public List<Map<String,String>> getBpmSelectInFlowIdList(
			@Param(value = "orgId") String orgId,
			@Param(value = "flowId") String flowId,
			@Param(value = "search") String search
			);
	
	/**
	 * 流程经理监控的流程列表
	 * @param orgId
	 * @param accountId
	 * @param search
	 * @return
	 */
	public List<Map<String,String>> getBpmSelectInManageList(
			@Param(value = "orgId") String orgId,
			@Param(value = "accountId") String accountId,
			@Param(value = "search") String search
			);
	
	/**
	 * 获取我的流程数量
	 * @param orgId
	 * @param accountId
	 * @return
	 */
	public int getMyBpmCount(@Param(value = "orgId") String orgId,@Param(value = "accountId") String accountId
			);

	/**
	 * Declared as Integer rather than int. When the query yields no row or a NULL, MyBatis returns
	 * null here, whereas the int-returning getFlowListId and getMyBpmCount throw instead. Callers
	 * must therefore check for null before unboxing.
	 */
	public Integer getDocnum(@Param(value = "orgId") String orgId,@Param(value = "flowId") String flowId,@Param(value = "id") Integer id);

	/**
	 * 流程列表查询
	 * @param orgId
	 * @param accountId
	 * @param flowId
	 * @param id
	 * @param createUser
	 * @param status
	 * @param managePriv
	 * @param search
	 * @return
	 */
	public List<Map<String,Object>> searchBpmList(
								@Param(value = "orgId") String orgId,
								@Param(value = "accountId") String accountId,
								@Param(value = "flowId") String flowId,
								@Param(value = "id") Integer id,
								@Param(value = "createUser") String createUser,
								@Param(value = "status") String status,
								@Param(value = "managePriv") String managePriv,
								@Param(value = "search") String search
								);

	/**
	 * 移动端流程列表查询
	 * @param orgId
	 * @param accountId
	 * @param flowId
	 * @param id
	 * @param createUser
	 * @param status
	 * @param managePriv
	 * @param search
	 * @param page
	 * @return
	 */
	public List<Map<String,Object>> searchBpmListForMobile(
			@Param(value = "orgId") String orgId,
			@Param(value = "accountId") String accountId,
			@Param(value = "flowId") String flowId,
			@Param(value = "id") Integer id,
			@Param(value = "createUser") String createUser,
			@Param(value = "status") String status,
			@Param(value = "managePriv") String managePriv,
			@Param(value = "search") String search,
			@Param(value = "page") Integer page
	);

}
