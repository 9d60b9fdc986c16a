package com.garnonia.pafa.app.lwc.core.aop.framework.autoproxy.metadata;

/**
 *  Metadata Attributes：Prototype 标注
 *
 */
public class PrototypeAttribute {

}
