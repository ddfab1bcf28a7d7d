-- 每次启动时执行: 各实体对应的表

CREATE TABLE IF NOT EXISTS account (
    ACCOUNT_ID varchar(50) NOT NULL PRIMARY KEY,
    PASS_WORD varchar(255),
    USER_PRIV varchar(50),
    NOT_LOGIN varchar(10),
    OP_FLAG varchar(10),
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS user_info (
    ACCOUNT_ID varchar(50) NOT NULL PRIMARY KEY,
    USER_NAME varchar(255),
    DEPT_ID varchar(50),
    LEAVE_ID varchar(50),
    SORT_NO int,
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS unit (
    ORG_ID varchar(50) NOT NULL PRIMARY KEY,
    ORG_NAME varchar(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS unit_dept (
    DEPT_ID varchar(50) NOT NULL PRIMARY KEY,
    DEPT_NAME varchar(255),
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS user_priv (
    USER_PRIV_ID varchar(50) NOT NULL PRIMARY KEY,
    USER_PRIV_NAME varchar(255),
    USER_PRIV_STR text,
    SORT_NO int,
    REMARK varchar(255),
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_db_source (
    DB_SOURCE_ID varchar(50) NOT NULL PRIMARY KEY,
    DB_SOURCE_NAME varchar(255),
    DB_SOURCE_TYPE varchar(255),
    URL varchar(255),
    USER_NAME varchar(255),
    PASS_WORD varchar(255),
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_desk_config (
    CONFIG_ID varchar(50) NOT NULL PRIMARY KEY,
    CONFIG_NAME varchar(255),
    CONFIG_VALUE text,
    ACCOUNT_STR text,
    DEPT_STR text,
    LEAVE_STR text,
    SORT_NO int,
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_log (
    LOG_ID varchar(50) NOT NULL PRIMARY KEY,
    ACCOUNT_ID varchar(50),
    CREATE_TIME varchar(20),
    EVENT_TYPE varchar(10),
    IP varchar(255),
    REMARK varchar(255),
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_menu (
    SYS_MENU_ID varchar(50) NOT NULL PRIMARY KEY,
    ID int AUTO_INCREMENT UNIQUE,
    SYS_MENU_NAME varchar(255),
    SYS_MENU_LEAVE varchar(255),
    SYS_MENU_URL varchar(255),
    SORT_NO int,
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_org_config (
    ORG_ID varchar(50) NOT NULL PRIMARY KEY,
    ORG_ADMIN varchar(255),
    CREATE_TIME varchar(20)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS attach (
    ATTACH_ID varchar(50) NOT NULL PRIMARY KEY,
    ATTACH_NAME varchar(255),
    PATH varchar(500),
    CREATE_USER varchar(255),
    CREATE_TIME varchar(20),
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS platform_buiness_rule (
    RULE_ID varchar(50) NOT NULL PRIMARY KEY,
    MENU_ID varchar(50),
    PAGE_ID varchar(50),
    MANAGE_SHOW_FIELDS text,
    MANAGE_QUERY_FIELDS text,
    MANAGE_OPTION varchar(255),
    OPT3_SHOW_FIELDS text,
    OPT3_QUERY_FIELDS text,
    OPT3_OPTION varchar(255),
    SELECTALL varchar(10),
    MUST_FIELDS text,
    NUM_FIELDS text,
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS platform_list (
    LIST_ID varchar(50) NOT NULL PRIMARY KEY,
    LIST_NAME varchar(255),
    PAGE_ID varchar(50),
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS platform_menu (
    MENU_ID varchar(50) NOT NULL PRIMARY KEY,
    MENU_NAME varchar(255),
    PAGE_ID varchar(50),
    OPT_TYPE varchar(10),
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS platform_page (
    PAGE_ID varchar(50) NOT NULL PRIMARY KEY,
    PAGE_NAME varchar(255),
    PAGE_TYPE varchar(255),
    TABLE_NAME varchar(255),
    PAGE_HTML longtext,
    PAGE_SCRIPT longtext,
    PAGE_STYLE longtext,
    PROCESS_FLAG varchar(10),
    CREATE_USER varchar(255),
    CREATE_TIME varchar(20),
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS platform_plugins_register (
    PLUGINS_ID varchar(50) NOT NULL PRIMARY KEY,
    PLUGINS_NAME varchar(255),
    PLUGINS_URL varchar(255),
    PROCESS_FLAG varchar(10),
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS platform_priv (
    PRIV_ID varchar(50) NOT NULL PRIMARY KEY,
    PRIV_NAME varchar(255),
    PRIV_STR text,
    ACCOUNT_STR text,
    SORT_NO int,
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS bpm_form (
    FORM_ID varchar(50) NOT NULL PRIMARY KEY,
    FORM_NAME varchar(255),
    TABLE_NAME varchar(255),
    HTML_CODE longtext,
    MOBILE_HTML_CODE longtext,
    SCRIPT longtext,
    STYLE longtext,
    MOBILE_SCRIPT longtext,
    MOBILE_STYLE longtext,
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS bpm_process (
    PROCESS_ID varchar(50) NOT NULL PRIMARY KEY,
    FLOW_ID varchar(50),
    PROCESS_NAME varchar(255),
    HIDE_FIELD text,
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS bpm_list (
    RUN_ID varchar(50) NOT NULL PRIMARY KEY,
    ID int AUTO_INCREMENT UNIQUE,
    FLOW_ID varchar(50),
    CREATE_USER varchar(255),
    CREATE_TIME varchar(20),
    END_TIME varchar(20),
    STATUS varchar(10),
    OP_USER_STR text,
    DOCNUM varchar(255),
    PUBLIC_ATTACH varchar(255),
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS document_flow (
    FLOW_ID varchar(50) NOT NULL PRIMARY KEY,
    FLOW_NAME varchar(255),
    FORM_ID varchar(50),
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS document_form (
    FORM_ID varchar(50) NOT NULL PRIMARY KEY,
    FORM_NAME varchar(255),
    TABLE_NAME varchar(255),
    HTML_CODE longtext,
    MOBILE_HTML_CODE longtext,
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS document_list (
    RUN_ID varchar(50) NOT NULL PRIMARY KEY,
    ID int AUTO_INCREMENT UNIQUE,
    FLOW_ID varchar(50),
    STATUS varchar(10),
    CREATE_TIME varchar(20),
    END_TIME varchar(20),
    PUBLIC_ATTACH varchar(255),
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;

-- 流程: 管理人员与可跨界查询人员为逗号分隔的账号
CREATE TABLE IF NOT EXISTS bpm_flow (
    FLOW_ID varchar(50) NOT NULL PRIMARY KEY,
    FLOW_NAME varchar(255),
    MANAGE_USER text,
    QUERY_USER text,
    ORG_ID varchar(50)
) DEFAULT CHARSET = utf8mb4;
