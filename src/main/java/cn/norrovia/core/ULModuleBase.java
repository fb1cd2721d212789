package cn.norrovia.core;

/**
 * 所有模块的基类
 */
public abstract class ULModuleBase {
    protected ULPriority ulPriority = new ULPriority();
}
