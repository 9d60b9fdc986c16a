package com.garnonia.pafa.web;

/**
 * pafa中的Controller改为包含方式--而不是继承spring中的Controller
 */
public interface Controller {

}
