package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.enhance.paginated;

import java.util.List;
import java.util.Map;

import net.sf.cglib.proxy.Enhancer;

/**
 * 在ORACLE数据库上应用分页处理的支持（默认的分页增强），SQL取自{@link OraclePaginatedUtil}。
 */
public class OraclePaginatedEnhance extends AbstractPaginatedEnhance {

    /**
     * {@inheritDoc}
     */
    protected String getCountSql(String sql) {
        return OraclePaginatedUtil.getCountSql(sql);
    }

    /**
     * {@inheritDoc}
     */
    protected String getQuerySql(String sql) {
        return OraclePaginatedUtil.getQuerySql(sql);
    }

    /**
     * The rownum placeholders come after the statement's own, in the order the mappings are
     * appended (endPosition_, startPosition_), so the list stays as it is.
     */
    protected List sortParameterMap(List mappingList) {
        return mappingList;
    }

    /**
     * {@inheritDoc}
     */
    public Map pagedMap(Map map, int skip, int pageSize) {
        return OraclePaginatedUtil.pagedMap(map, skip, pageSize);
    }

    /**
     * {@inheritDoc}
     */
    public Object pagedObject(Object value, int skip, int pageSize) {
        // Same one-based, exclusive-end positions as pagedMap.
        int start = skip + 1;
        // e.g. skip 20, pageSize 10 gives start 21 and end 31, which is rows 21 to 30.
        int end = start + pageSize;
        Enhancer enhancer = new Enhancer();
        // PagedHandler receives every method call made on the proxy.
        enhancer.setCallback(new PagedHandler(value, start, end));
        // cglib subclasses the value's class, so it must be non-final and have a visible no-arg
        // constructor.
        enhancer.setSuperclass(value.getClass());
        enhancer.setInterfaces(ADD_ON);
        return enhancer.create();
    }
}
