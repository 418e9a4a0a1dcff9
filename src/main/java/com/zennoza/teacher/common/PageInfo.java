package com.zennoza.teacher.common;

import java.io.Serializable;

/**
 * One page of a paged list as the server sends it: data is the page's rows as a JSON array text,
 * which the caller parses into its own row type.
 */
public class PageInfo implements Serializable {

    public String data;
}
