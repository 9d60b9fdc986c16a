/*
 * Adds a row cap to the iBATIS SqlExecutor for mapped queries and procedure calls. Each call reads
 * the global cap SqlMapClientFactoryBean.maxRowCount and its exclude list of statement ids. When
 * the caller gave no row limit (maxResults of -999999), the cap, or maxRowCount4Excludes for
 * listed ids, is passed to the parent as the limit. handleResults then counts the collected rows:
 * at 90% of the cap it warns, and at the cap it warns and, if isThrowExcept is set, throws
 * SQLException.
 */
package com.garnonia.pafa.app.lwc.service.persistence.dao.ibatis;

import com.ibatis.sqlmap.engine.execution.SqlExecutor;
import com.ibatis.sqlmap.engine.mapping.statement.DefaultRowHandler;
import com.ibatis.sqlmap.engine.mapping.statement.RowHandlerCallback;
import com.ibatis.sqlmap.engine.scope.RequestScope;
import com.garnonia.pafa.util.PafaReflectUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PafaSqlExecutor extends SqlExecutor {
	private final Log logger = LogFactory.getLog(PafaSqlExecutor.class);
	/**
	 * Row limit for statements on the exclude list, used in place of the global cap for them;
	 * defaults to 50000.
	 */
	private int maxRowCount4Excludes=50000;
	public int getMaxRowCount4Excludes() {
		return maxRowCount4Excludes;
	}
	public void setMaxRowCount4Excludes(int maxRowCount4Excludes) {
		this.maxRowCount4Excludes = maxRowCount4Excludes;
	}	
	
	/**
	 * False keeps the warning at the cap but returns the rows instead of throwing.
	 */
	private boolean isThrowExcept=true;	
	public void setThrowExcept(boolean isThrowExcept) {
		this.isThrowExcept = isThrowExcept;
	}
	public boolean isThrowExcept() {
		return isThrowExcept;
	}
	
	public void executeQuery(RequestScope request, Connection conn,
			String sql, Object[] parameters, int skipResults, int maxResults,
			RowHandlerCallback callback) throws SQLException {
		int iMaxRowCount=0;
		boolean handelResultsFlag=false;
		String curStmtId=request.getStatement().getId();
		iMaxRowCount=SqlMapClientFactoryBean.maxRowCount;
		List ExStmtList=SqlMapClientFactoryBean.GetExcludeStatements();		
		// Paging and count statements go straight to the parent with no cap and no check.
		if(curStmtId.startsWith("_pafapage~") //PAFA分页
				||curStmtId.startsWith("_pafacount~")){//PAFA记录数
			doSuperExecuteQuery(request, conn, sql, parameters, skipResults, maxResults, callback);
			return;
		}
		// A caller's own limit is kept, but the rows are still checked against the global cap;
		// with cap 1000 and limit 100 the check can never fire.
		if(maxResults != -999999){//已经指定结果行数
			handelResultsFlag=true;//不可忽略
		}else{
			if(iMaxRowCount>0){//且不忽略					
					// Holds only when the list exists and contains this id; e.g. with a global cap
					// of 1000 a listed statement loads up to 50000 rows and is checked against
					// 50000.
					if (ExStmtList != null
							&& (ExStmtList == null || ExStmtList
									.contains(curStmtId))) {//且在白名单				
								handelResultsFlag = true;
								maxResults = maxRowCount4Excludes;
								iMaxRowCount = maxResults;
					} else {
								handelResultsFlag = true;
								maxResults = iMaxRowCount;
		    	    }
			}	
		}
		doSuperExecuteQuery(request, conn, sql, parameters, skipResults, maxResults, callback);
		handleResults(curStmtId,callback,iMaxRowCount,handelResultsFlag);
	}
	public void doSuperExecuteQuery(RequestScope request, Connection conn,
			String sql, Object[] parameters, int skipResults, int maxResults,
			RowHandlerCallback callback) throws SQLException {		
		  super. executeQuery( request,  conn,sql,  parameters,  skipResults,  maxResults,  callback) ;
	}	
	public void doSuperExecuteQueryProcedure(RequestScope request, Connection conn,
			String sql, Object[] parameters, int skipResults, int maxResults,
			RowHandlerCallback callback) throws SQLException {		
		  super. executeQueryProcedure( request,  conn,sql,  parameters,  skipResults,  maxResults,  callback) ;
	}	
	public void executeQueryProcedure(RequestScope request, Connection conn,
			String sql, Object[] parameters, int skipResults, int maxResults,
			RowHandlerCallback callback) throws SQLException {		
		int iMaxRowCount=0;
		boolean handelResultsFlag=false;
		String curStmtId=request.getStatement().getId();
		iMaxRowCount=SqlMapClientFactoryBean.maxRowCount;
		List ExStmtList=SqlMapClientFactoryBean.GetExcludeStatements();		
		// As in executeQuery, a maxRowCount of zero or less turns the cap off.
		if(iMaxRowCount>0){//大于零才有效					
					if (ExStmtList != null
							&& (ExStmtList == null || ExStmtList
									.contains(curStmtId))) {//且在白名单
						// Unlike executeQuery, a limit given by the caller leaves the flag false,
						// so procedure results with their own limit are not checked.
						if(maxResults ==-999999){//没有指定结果行数
							handelResultsFlag = true;
							maxResults = maxRowCount4Excludes;
							iMaxRowCount = maxResults;
						}						
					} else {
					   if(maxResults==-999999){//没有指定结果行数
						   handelResultsFlag = true;
						   maxResults = iMaxRowCount;
					   }
		    	    }
		}
		doSuperExecuteQueryProcedure(request, conn, sql, parameters, skipResults, maxResults, callback);
		handleResults(curStmtId,callback,iMaxRowCount,handelResultsFlag);
	}
	/**
	 * Reads the "rowHandler" field of the callback by reflection; only a DefaultRowHandler exposes
	 * a list to count, so other handlers pass unchecked.
	 */
	private void  handleResults(String curStmtId,RowHandlerCallback callback,int iMaxRowCount,boolean Exflag)throws SQLException{		
		if(Exflag && iMaxRowCount>0){//不忽略，且限制开启
			Object obj=PafaReflectUtil.getSubAllFieldValue(callback, "rowHandler");
			if(obj !=null && obj instanceof DefaultRowHandler){
				List rowList=((DefaultRowHandler)obj).getList();
				  if(rowList !=null && rowList.size()>0){
					  // Since the query was limited to the cap, a list this long means the cap was
					  // hit; with cap 1000, 1000 rows warns or throws, 900 to 999 warns, 899 is
					  // silent.
					  if(rowList.size()>=iMaxRowCount){
						  logger.warn(curStmtId + " : result has exceeded the maxRowCount limit! The MaxRowCount is "+iMaxRowCount+".");
						  if(isThrowExcept){
							  throw new SQLException("result has exceeded the maxRowCount limit! The MaxRowCount is "+iMaxRowCount);
						  }
					  }else if (rowList.size()>=(iMaxRowCount*0.9)){
						  logger.warn(curStmtId + " : result is close to the maxRowCount! Current rowCount is "
						  + rowList.size()
						  + " , the MaxRowCount is " + iMaxRowCount+".");
					  }
				  }
			   }			   
		}
	}
}
