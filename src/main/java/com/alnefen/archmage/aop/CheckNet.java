package com.alnefen.archmage.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否联网AOP注解
 */

/**
 * 1.定义的注解可以用在什么地方,要用在类的注解上,它的属性必须加上@Target({ElementType.TYPE})
 * 2.定义的注解的参数可以有哪些类型,8种基本类型 + String 类型
 * 3.注解的生效时机 加上@Retention(RetentionPolicy.RUNTIME)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CheckNet {


}
