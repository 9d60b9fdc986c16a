package com.garnonia.pafa.app.lwc.core.aop.framework.autoproxy.metadata;

/**
 *  Metadata Attributes：ThreadLocal 标注
 *
 */
public class ThreadLocalAttribute {

}
