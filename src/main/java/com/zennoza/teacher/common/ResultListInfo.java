/*
 * Generic response wrapper that pairs a numeric flag and a message with a list of T items.
 */
package com.zennoza.teacher.common;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：带数据体的返回格式
 */
public class ResultListInfo<T> implements Serializable {

    private int flag;
    private String msg;
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The setter for data is named setDatas, not setData, so callers must use that name.
     */
    public void setDatas(List<T> data) {
        this.data = data;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
