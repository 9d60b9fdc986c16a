package com.garnonia.pafa.app.biz.dao;

import org.springframework.beans.factory.BeanNameAware;

/**
 * Description:业务域中数据资源存取
 */
public interface DataAccessor extends BeanNameAware{
	
}
