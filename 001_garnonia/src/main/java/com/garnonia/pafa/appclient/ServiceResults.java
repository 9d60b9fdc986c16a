/*
 * Copies a service's returned model into a map and offers typed reads. getString gives a value's
 * text, and toDTO binds a value to a class through Map2Bean, recursing into collections.
 */
package com.garnonia.pafa.appclient;

import com.garnonia.pafa.bind.map.Map2Bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 服务调用结果：服务返回的model，可按key取值或绑定为DTO
 * 
 * 
 */
public class ServiceResults extends HashMap<Object, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * @param model 服务返回的model，null为空结果
     */
    @SuppressWarnings("unchecked")
    public ServiceResults(Map model) {
        if (model != null) {
            putAll(model);
        }
    }

    /**
     * key对应的值的字符串形式，没有值时为null
     */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    /**
     * 把key对应的值绑定为clazz：Map绑定为DTO，List中的每个Map绑定为DTO（返回List）
     */
    @SuppressWarnings("unchecked")
    public <T> T toDTO(String key, Class<T> clazz) {
        return (T) toDTO(get(key), clazz);
    }

    @SuppressWarnings("rawtypes")
    private static Object toDTO(Object value, Class<?> clazz) {
        // A null value, or one already of the requested class, comes back unchanged.
        if (value == null || clazz.isInstance(value)) {
            return value;
        }
        if (value instanceof Map) {
            return Map2Bean.transform(clazz, (Map) value);
        }
        // Each element is converted on its own, so a list of maps becomes a list of DTOs. The
        // result is always a new ArrayList, even when the source was a Set.
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<Object>();
            for (Object o : (Collection) value) {
                list.add(toDTO(o, clazz));
            }
            return list;
        }
        // Any other value returns unchanged, so the unchecked cast in the public toDTO fails only
        // where the caller uses the result as T.
        return value;
    }

}
