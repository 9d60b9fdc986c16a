package com.garnonia.pafa.example;

import java.math.BigDecimal;

/**
 * The example's facade, called by method through the application controller.
 */
public interface AccountService {

	BigDecimal balanceOf(String account);

	/**
	 * Takes the amount off the first account and adds it to the second.
	 */
	void move(String from, String to, BigDecimal amount);
}
