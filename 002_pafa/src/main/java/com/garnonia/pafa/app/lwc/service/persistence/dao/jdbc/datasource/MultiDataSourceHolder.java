/*
 * Empty type with no fields or methods of its own.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.jdbc.datasource;

public class MultiDataSourceHolder {
}
