/*
 * Implements IDGenService by returning a new random UUID string on each call.
 */
package com.garnonia.pafa.utils;

import com.garnonia.pafa.core.service.IDGenService;

import java.util.UUID;

public class IdMakerUUID implements IDGenService {

	public String getID() {
		return UUID.randomUUID().toString();
	}

}
