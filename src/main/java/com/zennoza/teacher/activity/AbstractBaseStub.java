/*
 * An empty abstract class with no fields, constructors or methods of its own.
 */
package com.zennoza.teacher.activity;

public abstract class AbstractBaseStub
{
}
