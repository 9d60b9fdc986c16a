/*
 * Base for protocol-specific Hessian request handlers. It holds the skeleton that dispatches to
 * the service and an optional serializer factory, and subclasses choose how the streams are
 * wrapped.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.servlet;

import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hessian 调用实现类的基类：用给定的skeleton处理一个请求流并写出应答。
 */
abstract class HessianSkeletonInvoker {

    protected final HessianSkeleton skeleton;

    /**
     * May be null, in which case subclasses leave serialization to Hessian's defaults.
     */
    protected final SerializerFactory serializerFactory;

    public HessianSkeletonInvoker(HessianSkeleton skeleton, SerializerFactory serializerFactory) {
        this.skeleton = skeleton;
        this.serializerFactory = serializerFactory;
    }

    public abstract void invoke(InputStream inputStream, OutputStream outputStream) throws Throwable;

}
