/*
 * Spring FactoryBean that builds a RequestDefined from its configured id, include file and
 * validator groups, and registers the result in the shared RequestDefinedPools under that id.
 * Spring calls setBeanName before getObject, so the bean name becomes the id when none was set.
 * Because isSingleton returns true, Spring keeps the first object it gets from getObject instead
 * of building a new one for each lookup.
 */
package com.garnonia.pafa.web.model1.utils;

import com.garnonia.pafa.validator.NestedPathValidators;

import java.util.List;

import org.springframework.beans.factory.BeanNameAware;
import org.springframework.beans.factory.FactoryBean;

public class RequestDefinedFactoryBean implements FactoryBean<RequestDefined>, BeanNameAware {
	private String	reqId;
	private String	includeFile;

	private List<NestedPathValidators>	nestedPathValidators;

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.springframework.beans.factory.FactoryBean#getObject()
	 */
	public RequestDefined getObject() throws Exception {
		RequestDefined _req = new RequestDefined();
		_req.setReqId(reqId);
		// Overrides the 1,800,000 default with -1 for definitions built here.
		_req.setRefreshInterval(-1);
		// Exactly one include file is added, even when includeFile was never set and is null.
		RequestIncludeFile rif = new RequestIncludeFile();
		rif.setFile(includeFile);
		_req.getIncludesFiles().add(rif);

		if (nestedPathValidators != null) {
			for (NestedPathValidators v : nestedPathValidators) {
				// Each group is keyed by its own path, so of two groups with the same path only
				// the later one stays.
				_req.addValidators(v.getPath(), v);
			}
		}
		// Registration is a side effect of building; the pool's add also writes reqId back onto
		// the definition.
		RequestDefinedPools.get().add(reqId, _req);
		return _req;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.springframework.beans.factory.FactoryBean#getObjectType()
	 */
	public Class<?> getObjectType() {
		return RequestDefined.class;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.springframework.beans.factory.FactoryBean#isSingleton()
	 */
	public boolean isSingleton() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see org.springframework.beans.factory.BeanNameAware#setBeanName(java.lang.String)
	 */
	public void setBeanName(String beanName) {
		// The bean name becomes the request id unless one was set explicitly.
		if (this.reqId == null) {
			this.reqId = beanName;
		}
	}

	public String getIncludeFile() {
		return includeFile;
	}

	public void setIncludeFile(String includeFile) {
		this.includeFile = includeFile;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public List<NestedPathValidators> getNestedPathValidators() {
		return nestedPathValidators;
	}

	public void setNestedPathValidators(List<NestedPathValidators> nestedPathValidators) {
		this.nestedPathValidators = nestedPathValidators;
	}

}
