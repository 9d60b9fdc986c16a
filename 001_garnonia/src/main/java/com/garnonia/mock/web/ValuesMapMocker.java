/*
 * Overrides ValuesMap lookup so that any key returns a new list holding the same two fixed
 * strings, whatever the map holds.
 */
package com.garnonia.mock.web;

import com.garnonia.pafa.util.ValuesMap;

import java.util.ArrayList;
import java.util.List;

public class ValuesMapMocker extends ValuesMap {

    @Override
    public List get(String key)
    {
        List testList = new ArrayList();
        testList.add("testVaule1");
        testList.add("testVaule2");
        return testList;
    }

}
