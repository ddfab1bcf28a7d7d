/*
 * Spring configuration that registers the named transaction manager and a RedisTemplate with
 * string keys and Java-serialized values.
 */
package com.dradavik.config;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

@Configuration
public class AppConfig {

    /**
     * 事务管理器,供 @Transactional("generalTM") 使用
     */
    @Bean(name = "generalTM")
    public DataSourceTransactionManager generalTM(DataSource dataSource) {
        // Built on the injected DataSource, so only work on that connection pool joins
        // transactions run under this manager.
        return new DataSourceTransactionManager(dataSource);
    }

    /**
     * 键为字符串,值按Java序列化保存
     */
    @Bean(name = "redisTemplate")
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory redisConnectionFactory) {
        RedisTemplate<String, Object> redisTemplate = new RedisTemplate<String, Object>();
        redisTemplate.setConnectionFactory(redisConnectionFactory);
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        // Every stored value must implement Serializable and is saved as bytes that only Java can
        // read back. Hash keys and hash values keep the template's default serializer.
        redisTemplate.setValueSerializer(new JdkSerializationRedisSerializer());
        return redisTemplate;
    }
}
