/*
 * Declares an empty public class with no members in the web package.
 */
package com.garnonia.pafa.validator.web;

public class ControllerPathValidatorsUtils {

}
