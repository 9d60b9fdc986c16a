/*
 * Empty interface that only extends PafaDAO, giving its implementation a type.
 */
package com.garnonia.mock.biz.application.service;

import com.garnonia.pafa.app.integration.dao.PafaDAO;

public interface QuotationDaoMocker extends PafaDAO
{

}
