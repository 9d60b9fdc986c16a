/*
 * Ordered list of InitializableConfig entries, one per module; PafaInitializer reads it by index
 * and loads the modules in this order.
 */
package com.garnonia.pafa.init;

import java.util.ArrayList;

/**
 * 系统内所有需要初始化的模块的集合,通过ArrayList管理所有模块
 */
public class PafaInitializerConfig {
    /**
     * InitializableConfig集合
     */
    private ArrayList _initializableConfigList = new ArrayList();

    /**
     * 添加新的initializableConfig
     * @param InitializableConfig
     */
    public void addInitializableConfig(InitializableConfig InitializableConfig){
        _initializableConfigList.add(InitializableConfig);
    }

    /**
     * 获取当前位置InitializableConfig
     * @param index
     * @return
     */
    public InitializableConfig getInitializableConfig(int index){
        // The index must run from 0 to getInitializableConfigListCount()-1; otherwise ArrayList
        // throws IndexOutOfBoundsException.
        return (InitializableConfig)_initializableConfigList.get(index);
    }

    /**
     * 获取当前InitializableConfig集合大小
     */
    public int getInitializableConfigListCount()
    {
        return _initializableConfigList.size();
    }

    public InitializableConfig[] getInitializableConfigList() {
    	// A zero-length typed array makes toArray allocate a new InitializableConfig[] of the
    	// right size, so the result is a new array in list order; an empty config gives length 0.
    	InitializableConfig[] configarray = new InitializableConfig[0];
        return (InitializableConfig[])_initializableConfigList.toArray(configarray);
    }

}
