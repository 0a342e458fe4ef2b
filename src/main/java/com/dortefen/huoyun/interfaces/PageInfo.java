/*
 * Runtime-retained annotation for classes that gives a page's name and type, both empty unless
 * set, readable through reflection.
 */
package com.dortefen.huoyun.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PageInfo {

    /**
     * 页面名称，英文的
     */
    String pageName() default "";

    /**
     * 页面类型
     */
    String pageType() default "";

}
