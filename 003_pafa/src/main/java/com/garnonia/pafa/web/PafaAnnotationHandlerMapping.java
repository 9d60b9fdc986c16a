package com.garnonia.pafa.web;

import org.springframework.web.servlet.mvc.annotation.DefaultAnnotationHandlerMapping;

/**
 * Adds nothing to Spring's DefaultAnnotationHandlerMapping; it only gives it a pafa type name.
 */
public class PafaAnnotationHandlerMapping extends DefaultAnnotationHandlerMapping {

}
