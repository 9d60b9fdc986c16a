/*
 * Serializable base class extended by Control and SessionDTO; it declares no fields.
 */
package com.garnonia.pafa.app.dto;

import java.io.Serializable;

public class PafaDTO implements Serializable {

  static final long serialVersionUID = -4623703295938223949L;


}
