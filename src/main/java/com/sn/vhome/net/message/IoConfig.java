/*
 * Describes one I/O definition: name, id, display label, direction and two pin numbers. Text
 * fields are stored as given, while setPinIndex and setPinCount parse their strings into ints. b()
 * returns "ne:m-p", the same as PairParams, ParamSet, RecordSettings and ResolutionParams.
 */
package com.sn.vhome.net.message;

import org.jivesoftware.smack.c.n;

/**
 * 模拟量，开关量定义
 *
 */
public class IoConfig implements n {
    String name = null;// 模拟量，开关量，名称
    String id = null;// 模拟量，开关量，标识
    String label = null;// 模拟量，开关量，显示名称
    Direction direction = null;// 输入输出
    /**
     * -1 marks a pin number that was never set or never parsed, since a failed parse leaves the
     * field untouched.
     */
    int pinIndex = -1;// 序号，按照输入输出每种分别按照0~n来排列
    int pinCount = -1;// 针脚数量

    @Override
    public String a() {
        return "e";
    }

    @Override
    public String b() {
        return "ne:m-p";
    }

    @Override
    public String c() {
        return null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String lable) {
        this.label = lable;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * Integer.valueOf is unboxed into the int field. Null or non-numeric text such as "3a" throws,
     * the trace is printed, and the field keeps its old value, which is -1 if nothing was parsed
     * before. setPinCount behaves the same way.
     */
    public void setPinIndex(String pinIndex) {
        try {
            this.pinIndex = Integer.valueOf(pinIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPinCount(String pinCount) {
        try {
            this.pinCount = Integer.valueOf(pinCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return this.name;
    }

    public String getId() {
        return this.id;
    }

    public String getLabel() {
        return this.label;
    }

    public Direction getDirection() {
        return this.direction;
    }

    public int getPinIndex() {
        return this.pinIndex;
    }

    public int getPinCount() {
        return this.pinCount;
    }
}
