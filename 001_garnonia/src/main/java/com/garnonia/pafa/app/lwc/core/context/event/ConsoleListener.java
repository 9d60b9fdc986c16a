/*
 * Prints each application event delivered to it to standard output, using the event's own
 * toString.
 */
package com.garnonia.pafa.app.lwc.core.context.event;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

public class ConsoleListener implements ApplicationListener {

	@Override
	public void onApplicationEvent(ApplicationEvent event) {
		System.out.println(event.toString());
	}

}
