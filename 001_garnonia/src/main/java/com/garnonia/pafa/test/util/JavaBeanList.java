/*
 * A list bean whose setList appends every element of the given list to this list itself.
 */
package com.garnonia.pafa.test.util;

import java.util.ArrayList;
import java.util.List;

public class JavaBeanList extends ArrayList {
    private List list;

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.addAll(list);
    }
}
