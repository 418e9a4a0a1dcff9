package com.zennoza.teacher.common;

import java.io.Serializable;

/**
 * 描述：带单个数据体的返回格式 (the one-object form of ResultListInfo; Gson binds flag, msg and
 * data by name)
 */
public class ResultBeanInfo<T> implements Serializable {

    private int flag;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }
}
