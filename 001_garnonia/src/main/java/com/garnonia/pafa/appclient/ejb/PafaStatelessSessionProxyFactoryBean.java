/*
 * Inherits all behaviour from SmartRemoteStatelessSessionProxyFactoryBean and adds no members.
 */
package com.garnonia.pafa.appclient.ejb;

import com.garnonia.pafa.app.lwc.service.remoting.access.ejb.SmartRemoteStatelessSessionProxyFactoryBean;

public class PafaStatelessSessionProxyFactoryBean extends SmartRemoteStatelessSessionProxyFactoryBean {

}
