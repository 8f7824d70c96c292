package com.bravirio.de.db.helpers;

/**
 * Holds no state. Its single instance serves as the shared monitor that AppDatabaseHelper
 * synchronizes on, so every caller must get the same object.
 */
public class  DatabaseLock  {

	DatabaseLock(LockToken token){}
	//A public static point to use instead of the constructor
	public static DatabaseLock getInstance(){
		return LockHolder.INSTANCE; 
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Always refuses, so no second lock object can come from cloning.
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Initialize the instance only on first fetch
	 */
	static class LockHolder{
		public static final DatabaseLock INSTANCE = new DatabaseLock(null);
	}
}
