/*
 * Contract for anything that supplies a generated ID as a string.
 */
package com.garnonia.pafa.core.service;

public interface IDGenService {

    public String getID();

}
