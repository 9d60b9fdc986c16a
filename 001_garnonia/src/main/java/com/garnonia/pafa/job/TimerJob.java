/*
 * Marks a public, no-argument bean method as a scheduled job. A cronExpression takes precedence;
 * without one, a positive repeatInterval in milliseconds is required unless the job is disabled.
 */
package com.garnonia.pafa.job;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TimerJob {
	String group() default "DEFAULT";

	String cronExpression() default "";

	int startDelay() default 0;

	long repeatInterval() default -1;

	boolean disabled() default false;

}
