package com.vallavo.session;

import com.vallavo.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a chat adds to the standard one: more actions, and a background (a picture's uri, else a colour).
 */
public class SessionCustomization implements Serializable {

    public ArrayList<BaseAction> actions;

    public String backgroundUri;

    public int backgroundColor;
}
