package com.garnonia.pafa.cache.berkeleydbje;

import java.util.Map;

/**
 * 缓存接口
 */
public interface Cache extends Map{

}
