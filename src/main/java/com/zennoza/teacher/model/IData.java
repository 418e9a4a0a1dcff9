package com.zennoza.teacher.model;

import java.io.Serializable;

/**
 * data接口
 * 这里仅用来做其他类继承，没有具体实现。主要用来定义需要序列化的类
 */
public interface IData extends Serializable{

}
