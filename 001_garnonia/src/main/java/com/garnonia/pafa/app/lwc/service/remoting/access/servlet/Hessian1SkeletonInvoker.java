/*
 * Handles one Hessian 1 request. It wraps the raw streams in Hessian 1 input and output, applies
 * the serializer factory when one is set, and lets the skeleton read the call, invoke the service
 * and write the reply.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.servlet;

import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hessian 1 调用实现类。
 */
class Hessian1SkeletonInvoker extends HessianSkeletonInvoker {

    public Hessian1SkeletonInvoker(HessianSkeleton skeleton, SerializerFactory serializerFactory) {
        super(skeleton, serializerFactory);
    }

    @Override
    public void invoke(InputStream inputStream, OutputStream outputStream) throws Throwable {
        HessianInput in = new HessianInput(inputStream);
        HessianOutput out = new HessianOutput(outputStream);
        // When no factory is set, the Hessian streams keep their own default serializers.
        if (this.serializerFactory != null) {
            in.setSerializerFactory(this.serializerFactory);
            out.setSerializerFactory(this.serializerFactory);
        }
        this.skeleton.invoke(in, out);
    }

}
