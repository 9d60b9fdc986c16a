/*
 * Reads and moves account balances with plain JDBC. A balance lookup is one query, and a move is
 * two updates.
 */
package com.garnonia.pafa.example;

import java.math.BigDecimal;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class AccountServiceImpl implements AccountService {

	private JdbcTemplate jdbc;

	public void setDataSource(DataSource dataSource) {
		// The template exists only after this setter runs, so it must be called before either
		// method.
		this.jdbc = new JdbcTemplate(dataSource);
	}

	public BigDecimal balanceOf(String account) {
		// queryForObject throws when the id matches no row or more than one.
		return jdbc.queryForObject("select balance from account where id = ?", BigDecimal.class, account);
	}

	public void move(String from, String to, BigDecimal amount) {
		// Neither update checks the balance; TransferAction reads it afterwards and makes the call
		// inside its transaction.
		jdbc.update("update account set balance = balance - ? where id = ?", amount, from);
		jdbc.update("update account set balance = balance + ? where id = ?", amount, to);
	}
}
