package com.garnonia.pafa.app.lwc.core.naming;

/**
 * jndi的容器生成工具类
 */
public class JndiTemplateUtil {

    /**
     * weblogic容器
     */
    public static final String WEBLOGIC = "weblogic";

    /**
     * jboss容器
     */
    public static final String JBOSS = "jboss";

    /**
     * websphere容器
     */
    public static final String WEBSPHERE = "websphere";
}
