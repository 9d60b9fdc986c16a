package com.garnonia.pafa.web;

/**
 * Rest是类Controller的集合， 通过Annotation， 不通过继承和实现接口的方式，减少业务控制器与pafa及框架的耦合
 * 
 *                 logger等公共的特性，用BaseRest来承载
 */
public interface Rest {

}
