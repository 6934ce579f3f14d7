/*
 * Abstract child row with only a name and an id; FirstLevel's children must extend it.
 */
package com.valrelia.inter;

/**
 * 二级列表扩展类
 */
public abstract class SecondLevel {
    public abstract String getName();

    public abstract String getId();
}
