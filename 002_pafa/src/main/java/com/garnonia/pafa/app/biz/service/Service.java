/*
 * Empty marker interface shared by the service types.
 */
package com.garnonia.pafa.app.biz.service;

public interface Service {

}
