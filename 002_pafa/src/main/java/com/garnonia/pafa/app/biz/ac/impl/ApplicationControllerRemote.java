/*
 * Remote EJB view that combines the EJB object contract with the controller's handleRequest.
 */
package com.garnonia.pafa.app.biz.ac.impl;

import com.garnonia.pafa.app.biz.ac.ApplicationController;

import javax.ejb.EJBObject;

public interface ApplicationControllerRemote extends EJBObject, ApplicationController {
}
