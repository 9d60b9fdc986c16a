/*
 * Raw HashMap subclass with no behaviour of its own.
 */
package com.garnonia.pafa.app.biz;

import java.util.HashMap;

/**
 * 服务ID到bean名称的映射，在Spring配置中定义.
 */
public class Mapping extends HashMap {

	private static final long serialVersionUID = 1L;
}
