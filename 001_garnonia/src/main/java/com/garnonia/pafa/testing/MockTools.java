package com.garnonia.pafa.testing;

import com.garnonia.pafa.bind.BindException;
import com.garnonia.pafa.bind.json.JsonBindSupport;
import com.garnonia.pafa.bind.json.JsonSerialization;
import com.garnonia.pafa.bind.map.Bean2Map;
import com.garnonia.pafa.bind.map.Map2Bean;
import com.garnonia.pafa.core.exceptions.PafaRuntimeException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * 虚拟数据工具类
 * 
 * @title MockTools.java
 */
public abstract class MockTools {

    /**
     * json转bean
     * 
     * @param clazz
     * @param jsonDatas
     * @return
     * @throws BindException
     */
    public <T> T toBean( Class<T> clazz, String jsonDatas ) throws BindException {
        Map datas = toMap(jsonDatas);
        // Unchecked cast; a mismatch between clazz and the transformed type only fails where the
        // result is used.
        return (T) Map2Bean.transform(clazz, datas);
    }

    /**
     * json转map
     * 
     * @param jsonDatas
     * @return
     */
    public Map toMap( String jsonDatas ) {
        return JsonBindSupport.getInstance().toMap(jsonDatas);
    }

    /**
     * 文件转bean
     * 
     * @param clazz
     * @param filePath
     * @param fileCharset
     * @return
     * @throws BindException
     */
    public <T> T toBeanByFile( Class<T> clazz, String filePath, String fileCharset ) throws BindException {
        Map datas = toMapByFile(filePath, fileCharset);
        return (T) Map2Bean.transform(clazz, datas);
    }

    /**
     * json文件转map
     * 
     * @param filePath
     * @param fileCharset
     * @return
     */
    public Map toMapByFile( String filePath, String fileCharset ) {
        try {
            // The path is resolved relative to this class's package unless it starts with a slash;
            // a missing resource yields a null stream instead of an IOException here.
            return JsonBindSupport.getInstance().toMap(IOUtils.toString(getClass().getResourceAsStream(filePath), fileCharset));
        } catch (IOException e) {
            // IO failures become unchecked so tests need not declare IOException.
            throw new PafaRuntimeException(e.getMessage(), e);
        }
    }

    /**
     * json转bean list
     * 
     * @param clazz
     * @param jsonDatas
     * @return
     * @throws BindException
     */
    public <T> List<T> toBeanList( Class<T> clazz, String jsonDatas ) throws BindException {
        List<Map> datas = toMapList(jsonDatas);
        List<T> result = new ArrayList<T>();
        // Each map is converted separately, so an empty JSON array gives an empty list, not null.
        for (Map data : datas) {
            result.add((T) Map2Bean.transform(clazz, data));
        }
        return result;
    }

    /**
     * json转map list
     * 
     * @param jsonDatas
     * @return
     * @throws BindException
     */
    public List<Map> toMapList( String jsonDatas ) throws BindException {
        return JsonBindSupport.getInstance().toMapList(jsonDatas);
    }

    /**
     * 装载文件，utf-8
     * 
     * @param filePath
     * @return
     */
    public String loadFile( String filePath ) {
        return loadFile(filePath, "utf-8");
    }

    /**
     * 装载文件
     * 
     * @param filePath
     * @param charset
     * @return
     */
    public String loadFile( String filePath, String charset ) {
        try {
            // Resolved like toMapByFile, relative to the runtime subclass, so the same path may
            // differ between subclasses in different packages.
            return IOUtils.toString(getClass().getResourceAsStream(filePath), charset);
        } catch (IOException e) {
            throw new PafaRuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 日期格式转换
     * 
     * @param data
     * @param format
     * @return
     */
    public Date toDate( String data, String format ) {
        try {
            // A new SimpleDateFormat per call, since that class is not thread safe; parse accepts
            // trailing text after a valid prefix.
            return new SimpleDateFormat(format).parse(data);
        } catch (ParseException e) {
            // Unparseable input returns null rather than failing, so callers must check for null.
            return null;
        }
    }

    /**
     * 日期格式转换
     * 
     * @param data
     * @return
     */
    public Date toDate( String data ) {
        // For example "2020-01-31" parses to midnight in the default time zone.
        return toDate(data, "yyyy-MM-dd");
    }

    /**
     * java bean转json
     * 
     * @param target
     * @return
     */
    public String toJson( Object target ) {
        return JsonSerialization.toJson(Bean2Map.toMap(target));
    }
}
