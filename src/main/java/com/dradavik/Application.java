/*
 * Starts the Spring Boot application. Component scanning covers both com.dradavik and org.core136,
 * and the tk.mybatis mapper interfaces under com.dradavik.mapper are registered.
 */
package com.dradavik;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

import tk.mybatis.spring.annotation.MapperScan;

@SpringBootApplication(scanBasePackages = {"com.dradavik", "org.core136"})
@MapperScan(basePackages = "com.dradavik.mapper")
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
