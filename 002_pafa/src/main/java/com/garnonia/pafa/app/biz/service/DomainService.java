/*
 * Adds the abstract doService request-response contract to BaseService, which keeps its container
 * lifecycle callbacks.
 */
package com.garnonia.pafa.app.biz.service;

import com.garnonia.pafa.app.dto.ServiceRequest;
import com.garnonia.pafa.app.dto.ServiceResponse;

/**
 * <p>Description: 领域相关的功能以及数据亲关处理基类。 </p>
 * <p>Project :PAFA-APP</p>
 */
public abstract class DomainService extends BaseService {
	public abstract ServiceResponse doService(ServiceRequest request) throws BusinessServiceException;
}
