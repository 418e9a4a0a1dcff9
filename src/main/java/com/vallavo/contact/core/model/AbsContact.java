package com.vallavo.contact.core.model;

/**
 * A contact the app builds from its own data; subclasses give its id, kind and name.
 */
public abstract class AbsContact implements ContactInfo {
}
