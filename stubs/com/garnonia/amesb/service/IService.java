/*
 * Stand-in for the maker's service bus (com.garnonia.amesb), which no package registry serves:
 * a service the bus hands the messages sent to its service URL (see SendFacade).
 */
package com.garnonia.amesb.service;

import com.garnonia.amesb.facade.Msg;
import com.garnonia.amesb.facade.Otc;

public interface IService {

	Otc execute(Msg msg) throws ServiceException;
}
