package com.garnonia.pafa.appclient.interceptor;

import java.lang.reflect.Method;
import java.util.List;

public class InterceptUtil {
	
	 /**
	  * Before and mock interceptors run in list order. If any was mock, the service is skipped and
	  * the context value is returned. Otherwise the service runs and after interceptors may
	  * replace its result.
	  */
	 public static Object intercept(List advices,Method m,Object args [],InterceptCallback callback) throws Throwable{
		 ServiceInterceptContext ctx = null ;
		 try{
			 // Each call has its own context; an outer call's is bound again when this one ends.
			 ctx = ServiceInterceptContext.create(m,args);
			 Object ret = null ;
			 if(advices != null && advices.size() > 0){
				 for(int i = 0 ;i < advices.size();i++){
					 ServiceInterceptor aop = (ServiceInterceptor)advices.get(i);
					 if(ServiceInterceptor.INTERCEPT_MODE_BEFORE.equals(aop.getInterceptMode())
							 ||ServiceInterceptor.INTERCEPT_MODE_MOCK.equals(aop.getInterceptMode())){
						 aop.before(ctx);
						 if(ServiceInterceptor.INTERCEPT_MODE_MOCK.equals(aop.getInterceptMode())){
							 ctx.setJumpInvoke(true) ;
						 }
					 } 
				 }	 
			 }
			 if(ctx.isJumpInvoke()){
				 ret = ctx.getRetValue();
				 return ret ;
			 }else{
				 ret = callback.toDo() ;
				 ctx.setInvokeReturned(true);
				 ctx.setRetValue(ret);
				 if(advices != null){
					 for(int i = 0 ;i < advices.size();i++){
						 ServiceInterceptor aop = (ServiceInterceptor)advices.get(i);
						 if(ServiceInterceptor.INTERCEPT_MODE_AFTER.equals(aop.getInterceptMode()))
							 aop.afterReturning(ctx);
					 }	 
				 }
				 return ctx.getRetValue() ;
			 }
		 }finally{
			 // Always unbinds this call's context, even on exception, so the next call starts
			 // fresh and an outer call goes on with its own.
			 if(ctx != null){
				 ctx.clear() ;
			 }
		 }
		 
		  
	 }
}
