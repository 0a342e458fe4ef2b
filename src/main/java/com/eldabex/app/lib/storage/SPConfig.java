/*
 * Runtime-retained annotation for types, naming through fileName the storage file they use.
 */
package com.eldabex.app.lib.storage;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 为实体类指定存储文件名的注解。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SPConfig {
    String fileName();
}
