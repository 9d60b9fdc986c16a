package com.garnonia.pafa.app.biz.service;

/**
 * Description: 
 * 访问基于Facade服务进行独立事务管理的服务的操作类。 
 * 若Facade服务的请求请求、应答方式都采用一套传输格式 则服务访问接口无具体方法 只提供类似DAO的DAOSupport的基类。
 * 若独立事务服务器提供多个服务接口，则具体业务的服务访问时此接口的实现。
 * 无论请求应答方式如何 此接口必须存在 否则无法实现Service的通用性！ 通用性！通用性！ IMPORTANT!!!!
 */
public interface ServiceAccessor extends Service{
}
