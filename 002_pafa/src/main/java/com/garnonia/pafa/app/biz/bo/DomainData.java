package com.garnonia.pafa.app.biz.bo;

import java.io.Serializable;

/**
 * Domain entity object, the state of a domain entity is persistent.
 * 
 * To use this class, declare correct setter and getter, like
 * 	setName(), getName()
 *
 */
public interface DomainData extends Serializable {
}
