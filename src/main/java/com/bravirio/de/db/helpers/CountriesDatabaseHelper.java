package com.bravirio.de.db.helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.bravirio.de.api.request.CountryDbRequest;
import com.bravirio.de.listener.ActionCallback;
import com.bravirio.de.task.SyncDatabaseTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CountriesDatabaseHelper extends SQLiteOpenHelper{ 
	//The Android's default system path of your application database.
	public static String databasePath = "/data/data/com.bravirio.de/databases/"; 
	public static String databaseName = "countries.db"; 

	private final Context context;
	private static final String tag = "com.bravirio.de.db.a.b";
	
	private SQLiteDatabase database;

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public CountriesDatabaseHelper(Context context) { 
		super(context, databaseName, null, 1);
		this.context = context;
	}	

	
	/**
	 * Does nothing; the tables come only from the file copied by copyDatabaseFromAssets.
	 */
	public void onCreate(SQLiteDatabase sqlitedatabase) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
		
	}

	/**
	 * Makes sure countries.db exists at databasePath. A missing or unopenable file is created and
	 * then filled from the bundled asset. An existing file whose version is below 1 is deleted and
	 * replaced the same way.
	 */
	public void prepareDatabase() throws Exception{
		SQLiteDatabase db = null;
		
		// Probe only. An open failure leaves db null, which the next steps read as "no database
		// yet".
		try{
			db = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READONLY);
		}catch(Exception e){
			// the database could not be opened, so it is treated as missing
		}
		// db stays non-null after close, so the check below still tells whether the probe
		// succeeded.
		if(db != null) db.close();
		
		if(db != null){
			db = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READONLY);
			int oldVersion=db.getVersion();
			// Files stamped 1 or higher are kept as they are. A file still at version 0 is
			// replaced.
			int newVersion = 1;
		
			db.close();
			
			if(newVersion > oldVersion){
				context.deleteDatabase(databasePath + databaseName);
				// Recreates the file so the asset copy writes over a database the helper knows
				// about.
				this.getReadableDatabase().close();
				
				try {
					copyDatabaseFromAssets();
				} catch (IOException e) {
					// This branch wraps copy failures in a checked Exception, but the branch below
					// throws an Error.
					throw new Exception("Error copying database");
				}
			}
		}else{
			//Create the empty database file before copying the asset over it.
			this.getReadableDatabase().close();
			
			try{
				copyDatabaseFromAssets();
			}catch(IOException e){
				throw new Error("Error copying database");
			}
		}
		
	}


	@Override
	public synchronized void close() {
		if(database != null) database.close();
		
		super.close();
	}

	/**
	 * Copies the database from the application's resource assets to the android's default system database folder.
	 * This will override any existing database.
	 * */
	public void copyDatabaseFromAssets() throws IOException{ 
		//Open an input stream on the bundled asset database
		InputStream inputStream = context.getAssets().open(databaseName); 

		//Path to the just created empty database
		String outputFile = databasePath + databaseName; 

		try {
			//Now create a stream for the new asset database and copy it over.
			OutputStream outputStream = new FileOutputStream(outputFile);   
			try {
				// Copies 1 KB at a time. read returns -1 at end of stream, which ends the loop.
				byte[] buffer = new byte[1024]; 
				int length; 
				while ((length = inputStream.read(buffer)) > 0) 
					outputStream.write(buffer, 0, length); 

				outputStream.flush(); 
			} finally {
				//close the IO streams
				outputStream.close(); 
			}
		} finally {
			inputStream.close(); 
		}
	} 

	public void copyDatabaseAsync(final ActionCallback callback){
		 final CountryDbRequest countryDbRequest = new CountryDbRequest(context);
		 
		 // The context must be a ContextWrapper or this cast throws ClassCastException.
		 SyncDatabaseTask task = new SyncDatabaseTask((ContextWrapper)context, countryDbRequest, new CopyCallbackDelegate(this, callback));
		// The thread pool executor runs this in parallel with other AsyncTasks instead of queueing
		// it behind them.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
