package com.zennoza.teacher.api;

import java.io.Serializable;

/**
 * An answer of the server whose body is one object (the consult pupils' page of
 * SmallClassStuListFragment): the flag and message of every answer, and the object itself.
 */
public class Result<T> implements Serializable {

    public int flag;

    public String msg;

    public T object;
}
