package com.garnonia.pafa.app.biz.service;

/**
 * Description: 应用服务。通常实现多个领域服务的流程。
 */
public abstract class ApplicationService extends AbstractService {
}
