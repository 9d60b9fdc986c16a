/*
 * Implements the empty PafaDAO subtype; its one method prints the name it is given.
 */
package com.garnonia.mock.biz.application.service.impl;

import com.garnonia.mock.biz.application.service.QuotationDaoMocker;

public class QuotationDaoMockerImpl implements QuotationDaoMocker
{

    public void setBeanName(String name)
    {
        System.out.println("My name is : ++" + name);
    }

}
