/*
 * Marker type for domain entities that are serializable and receive Spring's bean factory, bean
 * name, init and destroy callbacks; it declares no methods of its own.
 */
package com.garnonia.pafa.app.biz.bo;

import java.io.Serializable;

import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

public interface DomainEntity extends BeanFactoryAware, BeanNameAware, InitializingBean, DisposableBean, Serializable 
{

}
