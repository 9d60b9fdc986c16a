/*
 * Stand-in for the maker's service bus (com.garnonia.amesb), which no package registry serves:
 * a type named by the services' business-delegate methods, which the code refuses; no members.
 */
package com.garnonia.amesb.delegate;

public class BsRequest {
}
