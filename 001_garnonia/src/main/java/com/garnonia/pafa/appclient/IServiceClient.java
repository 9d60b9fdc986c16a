/*
 * Client contract of invoke overloads. They take an optional argument object, return class and
 * list key, and return ServiceResults or a typed value.
 */
package com.garnonia.pafa.appclient;

public interface IServiceClient {

    public abstract <T> T invoke(final Class<T> retClazz);

    ServiceResults invoke(final Object m);

    <T> T invoke(final Object m, final Class<T> retClazz);

    <T> T invoke(final Class<T> retClazz, final String listKey);

    <T> T invoke(final Object m, final Class<T> retClazz, final String listKey);
    
    public abstract ServiceResults invoke(); 

}
