/*
 * Holds static helpers that reach into iBatis internals, together with an ordered list of
 * SqlMapEnhance items run against the SqlMapClient of a linked template. The template must be set
 * through setSqlMapClientTemplate before init, since enhance reads its client. init runs each item
 * in list order and stops at the first exception. The helpers let enhancers test for a statement
 * id, unwrap caching statements and classify parameter types.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.enhance;

import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapException;
import com.ibatis.sqlmap.engine.impl.ExtendedSqlMapClient;
import com.ibatis.sqlmap.engine.impl.SqlMapExecutorDelegate;
import com.ibatis.sqlmap.engine.mapping.statement.CachingStatement;
import com.ibatis.sqlmap.engine.mapping.statement.GeneralStatement;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis.SqlMapClientTemplate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 管理Pafa Ibatis Extension
 * 
 */
public class IbatisPlugin {
    /**
     * Assumes the client is an ExtendedSqlMapClient; any other implementation fails the cast.
     */
    public static SqlMapExecutorDelegate getDelegate(SqlMapClient sqlMapClient) {
        return ((ExtendedSqlMapClient) sqlMapClient).getDelegate();
    }

    /**
     * An unknown id makes getMappedStatement throw SqlMapException, which is read as absent, so
     * this serves as an existence test.
     */
    public static boolean hasStatement(SqlMapExecutorDelegate delegate,
            String id) {
        try {
            return null != delegate.getMappedStatement(id);
        } catch (SqlMapException e) {
            return false;
        }
    }

    /**
     * CachingStatement中的statement不是公开属性，这里通过反射读取
     * 
     * @param statement
     * @return
     */
    public static GeneralStatement getStatement(MappedStatement statement) {
        // Caching statements are unwrapped recursively until a GeneralStatement is reached; any
        // other statement type is rejected with a RuntimeException.
        if (statement instanceof GeneralStatement)
            return (GeneralStatement) statement;
        else if (statement instanceof CachingStatement)
            return getStatement((MappedStatement) getFieldValue("statement",
                    statement));
        throw new RuntimeException("无法识别的statement: " + statement.getClass());
    }

    static Object getFieldValue(String name, Object value) {
        Class type = value.getClass();
        try {
            // getDeclaredField looks only at the runtime class itself, so the field must be
            // declared there, not inherited; setAccessible lets a private field be read, and each
            // reflective failure becomes a RuntimeException naming the type and field.
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(value);
        } catch (SecurityException e) {
            throw new RuntimeException("因安全问题不能访问" + type + "属性" + name, e);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException("指定类型" + type + "没有属性" + name, e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("不应该发生的错误！访问属性" + type + "属性" + name, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("不能访问" + type + "属性" + name, e);
        }
    }

    public static boolean isPrimitive(SqlMapExecutorDelegate delegate,
            Class type) {
        // A type counts as a simple value when the type handler factory has a handler registered
        // for it.
        return null != delegate.getTypeHandlerFactory().getTypeHandler(type);
    }

    public static boolean isList(SqlMapExecutorDelegate delegate, Class type) {
        // Collections, iterators and arrays all count as lists.
        return Collection.class.isAssignableFrom(type)
                || Iterator.class.isAssignableFrom(type) || type.isArray();
    }

    /**
     * 增强项
     */
    private List enhances = new ArrayList();

    /**
     * 依次执行各增强项
     * 
     * @throws Exception
     */
    public void enhance() throws Exception {
        // Every element must implement SqlMapEnhance; each is handed the template's current
        // SqlMapClient.
        for (Iterator it = enhances.iterator(); it.hasNext();) {
            ((SqlMapEnhance) it.next()).enhance(sqlMapClientTemplate
                    .getSqlMapClient());
        }
    }

    public void init() throws Exception {
        enhance();
    }

    private SqlMapExecutorDelegate getDelegate() {
        return getDelegate(sqlMapClientTemplate.getSqlMapClient());
    }

    /**
     * Returns the live list, which the template appends its paginated enhance to.
     */
    public List getEnhances() {
        return enhances;
    }

    /**
     * Replaces the list outright, so items added through getEnhances before this call are not
     * kept.
     */
    public void setEnhances(List enhances) {
        this.enhances = enhances;
    }

    public SqlMapClientTemplate getSqlMapClientTemplate() {
        return sqlMapClientTemplate;
    }

    public void setSqlMapClientTemplate(
            SqlMapClientTemplate sqlMapClientTemplate) {
        this.sqlMapClientTemplate = sqlMapClientTemplate;
    }

    /**
     * 处理的Template
     */
    private SqlMapClientTemplate sqlMapClientTemplate;
}
