/*
 * Runs one Hessian call. It reads the call header from the request stream and picks a Hessian 2 or
 * Hessian 1 writer from the caller's major version, so the reply is in the caller's protocol. It
 * then hands both streams to the skeleton, which dispatches to the service.
 */
package com.garnonia.pafa.app.lwc.service.remoting.access.servlet;

import com.caucho.hessian.io.AbstractHessianOutput;
import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.io.SerializerFactory;
import com.caucho.hessian.server.HessianSkeleton;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hessian 2 调用实现类。
 */
class Hessian2SkeletonInvoker extends HessianSkeletonInvoker {

    public Hessian2SkeletonInvoker(HessianSkeleton skeleton, SerializerFactory serializerFactory) {
        super(skeleton, serializerFactory);
    }

    @Override
    public void invoke(InputStream inputStream, OutputStream outputStream) throws Throwable {
        Hessian2Input in = new Hessian2Input(inputStream);
        if (this.serializerFactory != null) {
            in.setSerializerFactory(this.serializerFactory);
        }
        // A call must begin with the byte 'c'; any other first byte is rejected before anything is
        // written to the reply.
        int code = in.read();
        if (code != 'c') {
            throw new IOException("expected 'c' in hessian input at " + code);
        }
        AbstractHessianOutput out = null;
        // The next two bytes are the major and minor version, and only the major one is used:
        // major 2 or higher gets a Hessian 2 writer, and major 1 gets the older one.
        int major = in.read();
        in.read();
        if (major >= 2) {
            out = new Hessian2Output(outputStream);
        } else {
            out = new HessianOutput(outputStream);
        }
        if (this.serializerFactory != null) {
            out.setSerializerFactory(this.serializerFactory);
        }
        // Closing in finally releases the writer even when the skeleton throws.
        try {
            this.skeleton.invoke(in, out);
        } finally {
            out.close();
        }
    }

}
