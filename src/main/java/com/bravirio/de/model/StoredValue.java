package com.bravirio.de.model;

public class StoredValue {

    /** those members can be updated by outer class **/
    public String name;
    public int count;
    public long timestamp;

}
