/*
 * Empty subclass of Spring's ModelAndView with only the implicit no-argument constructor.
 */
package com.garnonia.pafa.app.web.servlet;

public class ModelAndView extends org.springframework.web.servlet.ModelAndView {

}
