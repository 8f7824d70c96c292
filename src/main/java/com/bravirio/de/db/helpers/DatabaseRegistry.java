package com.bravirio.de.db.helpers;

/**
 * Singleton whose instance is built only when InstanceHolder is first loaded. The JVM runs that
 * class initialisation once, even under concurrent calls.
 */
public class DatabaseRegistry{
	
	 DatabaseRegistry(RegistryToken token){}
	//A public static point to use instead of the constructor
	public static DatabaseRegistry getInstance(){
		return InstanceHolder.INSTANCE; 
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Always refuses, so no second instance can come from cloning.
		throw new CloneNotSupportedException();
	}
	
	/**
	 * Initialize the instance only on first fetch
	 */
	private static class InstanceHolder{
		public static final DatabaseRegistry INSTANCE = new DatabaseRegistry(null);
	}

}
