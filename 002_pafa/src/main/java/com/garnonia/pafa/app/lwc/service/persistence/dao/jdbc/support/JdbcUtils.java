package com.garnonia.pafa.app.lwc.service.persistence.dao.jdbc.support;

import java.sql.Types;

public class JdbcUtils extends org.springframework.jdbc.support.JdbcUtils {
	
	/**
	 * Counts placeholders outside delimited literals; a null string gives 0. Example: "a=? and
	 * b='?'" with '?' and '\'' gives 1.
	 */
	public static int countParameterPlaceholders(String str, char placeholder, char delim) {
		int count = 0;
		boolean insideLiteral = false;
		for (int i = 0; str != null && i < str.length(); i++) {
			if (str.charAt(i) == placeholder) {
				if (!insideLiteral) {
					count++;
				}
			} else if (str.charAt(i) == delim) {
				// A doubled delimiter toggles twice, so it leaves the literal state as it was.
				insideLiteral = !insideLiteral;
			}
		}
		return count;
	}
	
	/**
	 * Maps integer types to INTEGER, character types to VARCHAR and
	 * decimal types to NUMERIC; other types are returned unchanged.
	 * @param sqlType the java.sql.Types code
	 * @return the translated type code
	 */
	public static int translateType(int sqlType) {
		// Narrows types to three families, e.g. Types.SMALLINT becomes Types.INTEGER and
		// Types.REAL becomes Types.NUMERIC.
		int retType = sqlType;
		if (Types.BIT == sqlType || Types.TINYINT == sqlType || Types.SMALLINT == sqlType || Types.INTEGER == sqlType) {
			retType = Types.INTEGER;
		} else if (Types.CHAR == sqlType || Types.VARCHAR == sqlType) {
			retType = Types.VARCHAR;
		} else if (Types.DECIMAL == sqlType || Types.DOUBLE == sqlType || Types.FLOAT == sqlType || Types.NUMERIC == sqlType || Types.REAL == sqlType) {
			retType = Types.NUMERIC;
		}
		return retType;
	}
	
}
