/*
 * Runtime retention lets BusNode.getKey read this annotation reflectively; use defaults to true,
 * so only use = false opts a node out.
 */
package com.tj.cn.baseframework.bus.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 总线节点注解：value 为节点键，use 为 false 的节点不注册
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Node {
    String value();

    boolean use() default true;
}
