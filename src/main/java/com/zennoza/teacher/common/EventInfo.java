/*
 * Carries an int event type plus up to three untyped payload objects; the overloaded constructors
 * fill msg, msg1 and msg2 left to right, leaving any payload not supplied as null, and every field
 * stays public and mutable.
 */
package com.zennoza.teacher.common;

public class EventInfo {
    public int type;
    public Object msg;
    public Object msg1;
    public Object msg2;

    public EventInfo(int type) {
        this.type = type;
    }

    public EventInfo(int type, Object msg) {
        this.type = type;
        this.msg = msg;
    }

    public EventInfo(int type, Object msg, Object msg1) {
        this.type = type;
        this.msg = msg;
        this.msg1 = msg1;
    }

    public EventInfo(int type, Object msg, Object msg1, Object msg2) {
        this.type = type;
        this.msg = msg;
        this.msg1 = msg1;
        this.msg2 = msg2;
    }

}
