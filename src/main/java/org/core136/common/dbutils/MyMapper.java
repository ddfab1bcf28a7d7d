package org.core136.common.dbutils;

import tk.mybatis.mapper.common.Mapper;

/**
 * 通用Mapper基类,不参与Mapper扫描
 */
public interface MyMapper<T> extends Mapper<T> {
}
