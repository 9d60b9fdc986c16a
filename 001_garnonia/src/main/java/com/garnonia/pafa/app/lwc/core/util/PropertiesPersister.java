package com.garnonia.pafa.app.lwc.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;

/**
 * 存储Properties对象内容到特殊格式文件的接口抽象
 */
public interface PropertiesPersister {

    /**
     * 从InputStream中装载内容到Properties对象
     */
    public void load(Properties props, InputStream is) throws IOException;

    /**
     * 从Reader中装载内容到Properties对象
     */
    public void load(Properties props, Reader reader) throws IOException;

    /**
     * 将Properties内容存储到OutputStream
     */
    public void store(Properties props, OutputStream os, String header) throws IOException;

    /**
     * 将Properties内容存储到Writer
     */
    public void store(Properties props, Writer writer, String header) throws IOException;
}
