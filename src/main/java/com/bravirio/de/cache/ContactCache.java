/*
 * Keeps one shared map of contacts keyed by Long, plus pending and synced flags, all in static
 * fields, so every instance sees the same values. getInstance builds the holder on first use with
 * an empty map. setContacts swaps in a new map reference, after which size and getContacts read
 * that map.
 */
package com.bravirio.de.cache;

import com.bravirio.de.model.ContactItem;

import java.util.LinkedHashMap;

/**
 * Singleton holding the contacts and their sync state.
 */
public final class ContactCache {

    private static ContactCache instance;
    private static boolean pending;
    private static boolean synced;
    /**
     * LinkedHashMap keeps insertion order, so iterating the contacts follows the order in which
     * they were put.
     */
    private static LinkedHashMap<Long,ContactItem> contacts;

    static{
    	ContactCache.class.getSimpleName();
    }
    
 
    private ContactCache() {
    	ContactCache.contacts = new LinkedHashMap<Long,ContactItem>();
    	
        ContactCache.instance = this;
    }
 
    /**
     * The constructor stores itself as the instance, so only the first call creates one.
     */
    public static ContactCache getInstance() {
        if (ContactCache.instance == null) {
            return new ContactCache();
        }
 
        return ContactCache.instance;
    }
    
    public void setContacts(LinkedHashMap<Long,ContactItem> contacts){
    	ContactCache.contacts = contacts;
    }
    
    public int size(){ return ContactCache.contacts.size(); }
    
    public boolean isSynced(){ return ContactCache.synced; }
    public boolean isPending(){ return ContactCache.pending; }
    
    public LinkedHashMap<Long,ContactItem> getContacts(){ return ContactCache.contacts; }
    
    public void setPending(boolean pending){ ContactCache.pending = pending; }
    public void setSynced(boolean synced){ ContactCache.synced = synced; }
    
    
}
