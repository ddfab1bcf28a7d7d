-- 初始数据: 一个机构、一个部门和系统管理员 admin / admin123,密码存为 MD5(账号+密码)
INSERT IGNORE INTO unit (ORG_ID, ORG_NAME) VALUES ('1001', '总公司');
INSERT IGNORE INTO unit_dept (DEPT_ID, DEPT_NAME, ORG_ID) VALUES ('2001', '信息中心', '1001');
INSERT IGNORE INTO account (ACCOUNT_ID, PASS_WORD, USER_PRIV, NOT_LOGIN, OP_FLAG, ORG_ID) VALUES ('admin', MD5('adminadmin123'), '', '0', '1', '1001');
INSERT IGNORE INTO user_info (ACCOUNT_ID, USER_NAME, DEPT_ID, LEAVE_ID, SORT_NO, ORG_ID) VALUES ('admin', '系统管理员', '2001', '', 1, '1001');
