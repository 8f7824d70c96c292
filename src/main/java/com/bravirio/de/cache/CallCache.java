/*
 * Keeps one shared list of news items and a refresh flag in static fields, so every instance reads
 * and writes the same state. getInstance creates the holder on first use, and setCalls stores the
 * given list reference in place of the current one.
 */
package com.bravirio.de.cache;

import com.bravirio.de.model.NewsItem;

import java.util.ArrayList;

/**
 * Singleton holding a list of items and its refresh state.
 */
public final class CallCache {

    private static CallCache instance;
    private static boolean refreshed;
 
    private static ArrayList<NewsItem> calls;
    
 
    private CallCache() {
    	CallCache.calls = new ArrayList<NewsItem>();
    	
        CallCache.instance = this;
    }
 
    /**
     * The first call runs the constructor, which stores itself as the instance and starts an empty
     * list; later calls return that stored instance.
     */
    public static CallCache getInstance() {
        if (CallCache.instance == null) {
            return new CallCache();
        }
 
        return CallCache.instance;
    }
    
    public void setRefreshed(boolean refreshed){
    	CallCache.refreshed = refreshed;
    }
    
    public boolean isRefreshed(){ return CallCache.refreshed; }
    
    
    public void setCalls(ArrayList<NewsItem> calls){
    	CallCache.calls = calls;
    }

    public ArrayList<NewsItem> getCalls(){ return CallCache.calls; }
}
