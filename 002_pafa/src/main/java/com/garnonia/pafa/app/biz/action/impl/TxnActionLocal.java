/*
 * Local EJB view that exposes the Action perform method to callers inside the container.
 */
package com.garnonia.pafa.app.biz.action.impl;

import com.garnonia.pafa.app.biz.action.Action;

import javax.ejb.EJBLocalObject;

public interface TxnActionLocal extends EJBLocalObject, Action {

}
