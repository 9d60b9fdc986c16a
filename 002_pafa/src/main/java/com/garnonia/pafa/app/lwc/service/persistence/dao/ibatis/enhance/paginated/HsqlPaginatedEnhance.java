/*
 * Supplies the HSQL form of the paging hooks: it wraps a query for counting, inserts a limit
 * clause right after the first select, and attaches the skip and page size to the parameter,
 * either as map entries or through a CGLIB proxy. Because the limit placeholders come first in the
 * SQL, sortParameterMap moves the two paging mappings from the tail of the parameter mapping list
 * to its front, so bound values line up with the question marks in order.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.enhance.paginated;

import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.cglib.proxy.Enhancer;

/**
 * 在HSQL数据库上应用分页处理的支持。
 */
public class HsqlPaginatedEnhance extends AbstractPaginatedEnhance {

    /**
     * {@inheritDoc}
     */
    public String getCountSql(String sql) {
        return "select count(*) from (" + sql + ")";
    }

    /**
     * {@inheritDoc}
     */
    public Map pagedMap(Map map, int skip, int pageSize) {
        // Skip and page size are stored unchanged, as an offset and a row count, rather than as a
        // one-based row range.
        int start = skip;
        int end = pageSize;
        map.put("startPosition_", new Integer(start));
        map.put("endPosition_", new Integer(end));
        return map;
    }

    /**
     * {@inheritDoc}
     */
    public Object pagedObject(Object value, int skip, int pageSize) {
        int start = skip;
        int end = pageSize;
        // The proxy class extends the value's own class and also carries the ADD_ON interfaces,
        // with the handler holding the offset and count.
        Enhancer enhancer = new Enhancer();
        enhancer.setCallback(new PagedHandler(value, start, end));
        enhancer.setSuperclass(value.getClass());
        enhancer.setInterfaces(ADD_ON);
        return enhancer.create();
    }

    /**
     * {@inheritDoc}
     */
    public String getQuerySql(String sql) {
        boolean hasOffset = true;
        // Inserts the placeholders just after the first "select", found case-insensitively; for
        // example "SELECT a FROM t" becomes "SELECT limit ? ?  a FROM t".
        return new StringBuffer(sql.length() + 10).append(sql).insert(
                sql.toLowerCase().indexOf("select")+6,
                hasOffset ? " limit ? ? " : " top ?"
        ).toString();
    }


    @Override
    protected List sortParameterMap(List mappingList) {
        if(mappingList != null && mappingList.size() >= 2) {
            //HSQL的limit参数紧跟在select之后，因此startPosition_和endPosition_应位于参数列表的最前面
            // 如果mappingList的第一个位置不是startPosition，则从末尾两个位置取出并移到最前面

            ParameterMapping t = (ParameterMapping) mappingList.get(0);
            // The paging values already come first, so the list is returned as it is.
            if(t.getPropertyName().equals("startPosition_")) {
                return mappingList;
            }
            List newMappingList = new ArrayList();
            ParameterMapping startPm = null, endPm = null;
            int n = mappingList.size();
            // Only the last two mappings are examined, since the paging mappings are expected at
            // the tail.
            for(int i=0; i<n && i<2; i++) {
                ParameterMapping pm = (ParameterMapping) mappingList.get(n-1-i);
                if(pm.getPropertyName().equals("startPosition_")) {
                    startPm = pm;
                }
                if(pm.getPropertyName().equals("endPosition_")) {
                    endPm = pm;
                }
            }
            // Example: [a, b, endPosition_, startPosition_] becomes [startPosition_, endPosition_,
            // a, b]; if either name is missing from the tail, the list is returned unchanged.
            if(startPm != null && endPm != null) {
                newMappingList.add(startPm);
                newMappingList.add(endPm);

                for(int n1 = mappingList == null ? 0 : mappingList.size(),i=0; i<n1-2; i++) {
                    newMappingList.add(mappingList.get(i));
                }
            }else{
                newMappingList = mappingList;
            }
            return newMappingList;
        }
        return mappingList;
    }
}
