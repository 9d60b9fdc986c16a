/*
 * Wraps another iBATIS Sql and forwards cleanup, parameter-map and result-map lookups to it
 * unchanged. getSql alone passes the wrapped statement's text through decorateSql, which returns
 * it as is here, so subclasses can override that hook to rewrite the SQL. The wrapped Sql must be
 * set first, through the constructor or setter.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis;

import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMap;
import com.ibatis.sqlmap.engine.mapping.result.ResultMap;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.scope.RequestScope;

public class DelegateSql implements Sql {

	private Sql sql;

	public Sql getSql() {
		return sql;
	}

	public void setSql(Sql sql) {
		this.sql = sql;
	}


    public DelegateSql(){
	    //NOP
    }

    public DelegateSql(Sql sql) {
        this.sql = sql;
    }

	public void cleanup(RequestScope request) {
		sql.cleanup(request);
	}

	public ParameterMap getParameterMap(RequestScope request, Object parameterObject) {
		return sql.getParameterMap(request, parameterObject);
	}

	public ResultMap getResultMap(RequestScope request, Object parameterObject) {
		return sql.getResultMap(request, parameterObject);
	}

	public String getSql(RequestScope request, Object parameterObject) {
		return decorateSql(sql.getSql(request, parameterObject));
	}

	protected String decorateSql(String sql) {
	    //NOP
		return sql ;
	}

}
