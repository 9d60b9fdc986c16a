package com.garnonia.pafa.app.integration.dao;

import org.springframework.beans.factory.BeanNameAware;

/**
 * Pafa DAO 接口
 * 
 * 定义了数据访问入口
 *
 */
public interface PafaDAO extends BeanNameAware {

}
