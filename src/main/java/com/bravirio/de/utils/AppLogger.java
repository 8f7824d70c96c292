package com.bravirio.de.utils;

import app.chat.inject.AppHelpers.Helpers;
import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Collects log lines in one in-memory buffer and writes them to the app-private file bravirio.log.
 * logBuffer is also the lock that every public method touching it holds.
 */
@SuppressWarnings("unused")
public class AppLogger
{
	private final static String TAG = AppLogger.class.getName();
	private static int logLevel = 1;
	private final static StringBuilder emptyBuffer = new StringBuilder();
	/**
	 * flushToFile and readLogFile take no lock themselves, so every shown caller invokes them
	 * while already holding this monitor.
	 */
	private final static StringBuilder logBuffer = new StringBuilder();

	/** Timestamp format used for log entries. */
	final static DateFormat timestampFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");


	/**
	 * Kinds of log entries, each with a fixed-width label.
	 */
	public enum LogLevel
	{
		/**
		 * Every label is padded to twelve characters so the timestamp starts in the same column on
		 * every line. New labels must keep that width.
		 */
		ERROR ("ERROR       "),
		EXCEPTION ("EXCEPTION   "),
		OK ("OK          "),
		NOK ("NOK         "),
		PERMISSIONS ("PERMISSIONS "),
		PERM_NOT_SET ("PERM_NOT_SET"),
		PERM_SET ("PERM_SET    ");

		private final String label;


		/* ***********************************************************************
		 * LogLevel (METHOD)
		 * ***********************************************************************/
		LogLevel(String label)
		{
			this.label = label;
		}


		/* ***********************************************************************
		 * getLabel (METHOD)
		 * ***********************************************************************/
		/***
		* Fetches the enumeration label.
		*
		* @return The label.
		*/
		public String getLabel()
		{
			return label;
		}
	}


	/* ***********************************************************************
	 * setLogLevel (void)
	 * ***********************************************************************/
	/**
	 * Sets the log level.
	 *
	 * @param level The new log level.
     */
	public static void setLogLevel(int level)
	{
		AppLogger.logLevel = level;
	}


	/* ***********************************************************************
	 * timestamp (String)
	 * ***********************************************************************/
	/**
	 * Formats the current time; falls back to the raw milliseconds.
	 *
	 * @return String
	 */
	private static String timestamp()
	{
		long now = System.currentTimeMillis();

		try
		{
			// The long is boxed and formatted as epoch milliseconds. If the formatter rejects the
			// argument, the raw millisecond count is logged instead.
			return timestampFormat.format(now);
		}
		catch(IllegalArgumentException e)
		{
			return String.valueOf(now);
		}
	}


	/* ***********************************************************************
	 * permissionReport (String)
	 * ***********************************************************************/
	/**
	 * Lists which runtime permissions are granted. Empty below API level 23.
	 *
	 * @param context A context.
	 */
	private static String permissionReport(Context context)
	{
		// Below API level 23 permissions are granted at install time, so the whole report is left
		// out, header included.
		if(!AppUtils.isSdkAtLeast(23/*Build.VERSION_CODES.M*/))
			return "";

		StringBuilder sb = new StringBuilder();
		sb.append(LogLevel.PERMISSIONS.getLabel() + " " + timestamp() + ":\n");

		if(PermissionHelper.hasPermission(context, Manifest.permission.READ_CONTACTS))
		{
			sb.append(LogLevel.PERM_SET.getLabel() + " " + Manifest.permission.READ_CONTACTS + "\n");
		}
		else
		{
			sb.append(LogLevel.PERM_NOT_SET.getLabel() + " " + Manifest.permission.READ_CONTACTS + "\n");
		}
		if(PermissionHelper.hasPermission(context, Manifest.permission. WRITE_CONTACTS))
		{
			sb.append(LogLevel.PERM_SET.getLabel() + " " + Manifest.permission.WRITE_CONTACTS + "\n");
		}
		else
		{
			sb.append(LogLevel.PERM_NOT_SET.getLabel() + " " + Manifest.permission.WRITE_CONTACTS + "\n");
		}
		if(PermissionHelper.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))
		{
			sb.append(LogLevel.PERM_SET.getLabel() + " " + Manifest.permission.ACCESS_FINE_LOCATION + "\n");
		}
		else
		{
			sb.append(LogLevel.PERM_NOT_SET.getLabel() + " " + Manifest.permission.ACCESS_FINE_LOCATION + "\n");
		}
		if(PermissionHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE))
		{
			sb.append(LogLevel.PERM_SET.getLabel() + " " + Manifest.permission.READ_PHONE_STATE + "\n");
		}
		else
		{
			sb.append(LogLevel.PERM_NOT_SET.getLabel() + " " + Manifest.permission.READ_PHONE_STATE + "\n");
		}
		if(PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
		{
			sb.append(LogLevel.PERM_SET.getLabel() + " " + Manifest.permission.WRITE_EXTERNAL_STORAGE + "\n");
		}
		else
		{
			sb.append(LogLevel.PERM_NOT_SET.getLabel() + " " + Manifest.permission.WRITE_EXTERNAL_STORAGE + "\n");
		}
		if(PermissionHelper.hasPermission(context, Manifest.permission.CALL_PHONE))
		{
			sb.append(LogLevel.PERM_SET.getLabel() + " " + Manifest.permission.CALL_PHONE + "\n");
		}
		else
		{
			sb.append(LogLevel.PERM_NOT_SET.getLabel() + " " + Manifest.permission.CALL_PHONE + "\n");
		}

		return sb.toString();
	}


	/* ***********************************************************************
	 * flushToFile (void)
	 * ***********************************************************************/
	/**
	 * Writes the messages stored in the buffer to the filesystem.
	 * The file is appended to while it holds between 1 byte and 1 MB, otherwise overwritten.
	 *
	 * @param context A context.
     */
	private static void flushToFile(Context context)
	{
		if(logBuffer.length() > 0)
		{
			FileOutputStream out = null;

			try
			{
				// getFilesDir() is the directory that openFileOutput writes to, so this measures
				// the file about to be opened. A missing file reports 0.
				File logFile = new File(context.getFilesDir().getAbsolutePath() + "/bravirio.log");
				long length = logFile.length();

				// The file is appended to only while it holds 1 to 1,000,000 bytes. An empty or
				// missing file, or one of 1,000,001 bytes or more, is opened with MODE_PRIVATE,
				// which truncates it.
				if(length >= 1L && length <= 1000000L)
				{
					out = context.openFileOutput("bravirio.log", Context.MODE_APPEND);
				}
				else
				{
					out = context.openFileOutput("bravirio.log", Context.MODE_PRIVATE);
				}

				// getBytes() uses the platform default charset, the same one the InputStreamReader
				// in readLogFile decodes with.
				out.write(logBuffer.toString().getBytes());
				// The buffer is cleared only after the write returns. If opening or writing
				// throws, the entries stay buffered for the next flush.
				logBuffer.setLength(0);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(out != null)
				{
					try
					{
						out.close();
					}
					catch (Exception e)
					{
					}
				}
			}
		}
	}


	/* ***********************************************************************
	 * logMessage (void)
	 * ***********************************************************************/
	/**
	 * Appends a message to the log buffer.
	 *
	 * @param className Name of the logging class.
	 * @param message The message.
	 * @param level Kind of the entry.
     */
	public static void logMessage(String className, String message, LogLevel level)
	{
		synchronized(logBuffer)
		{
			String text = level.getLabel() + " " + timestamp() + " " + className + " " + message + "\n";
			logBuffer.append(text);
		}
	}


	/* ***********************************************************************
	 * flush (void)
	 * ***********************************************************************/
	/**
	 * Writes the buffered messages to the log file.
	 *
	 * @param context A context.
	 */
	public static void flush(Context context)
	{
		StringBuilder sb;

		// The size check, the write and the clearing all happen under one lock, so nothing
		// appended meanwhile is lost.
		synchronized(logBuffer)
		{
			if(logBuffer.length() > 0)
			{
				FileOutputStream out = null;

				try
				{
					// sb is the same object as logBuffer, so setLength(0) clears the shared
					// buffer.
					sb = logBuffer;
					File logFile = new File(context.getFilesDir().getAbsolutePath() + "/bravirio.log");
					long length = logFile.length();

					// Same size rule as flushToFile: 1 to 1,000,000 bytes appends, anything else
					// starts the file over.
					if(length >= 1L && length <= 1000000L)
					{
						out = context.openFileOutput("bravirio.log", Context.MODE_APPEND);
					}
					else
					{
						out = context.openFileOutput("bravirio.log", Context.MODE_PRIVATE);
					}

					out.write(logBuffer.toString().getBytes());
					sb.setLength(0);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if(out != null)
					{
						try
						{
							out.close();
						}
						catch (Exception e)
						{
						}
					}
				}
			}
		}
	}


	/* ***********************************************************************
	 * logError (void)
	 * ***********************************************************************/
	/**
	 * Appends a message with a stack trace to the log buffer.
	 *
	 * @param className Name of the logging class.
	 * @param message The message.
	 * @param e The throwable whose stack trace is logged.
     */
	public static void logError(String className, String message, Throwable e)
	{
		synchronized(logBuffer)
		{
			String text = LogLevel.EXCEPTION.getLabel() + " " + timestamp() + " " + className + " " + message + "\n" + Log.getStackTraceString(e);
			logBuffer.append(text);
		}
	}


	/* ***********************************************************************
	 * checkBuffer (void)
	 * ***********************************************************************/
	/**
	 * Queries the length of the unused buffer; has no further effect.
	 */
	public static void checkBuffer()
	{
		emptyBuffer.length();
	}


	/* ***********************************************************************
	 * saveToExternalStorage (String)
	 * ***********************************************************************/
	/**
	 * Stores log data in external storage.
	 *
	 * @param logText The text that shall be logged.
	 * @return The filename used to store the data, or null on failure.
     */
	public static String saveToExternalStorage(String logText)
	{
		BufferedWriter buf = null;
		String logPath = "";
		String fileName = null;

		// When the state is "mounted", the export goes under the external storage root. Otherwise
		// the absolute path /bravirio/logs/ is tried.
		if(Helpers.equalsNullSafe("mounted", Environment.getExternalStorageState()))
		{
			logPath = Environment.getExternalStorageDirectory().getPath() + "/bravirio/logs/";
		}
		else
		{
			logPath = "/bravirio/logs/";
		}

		try
		{
			File mTargetDirectory = new File(logPath);

			if(!mTargetDirectory.exists())
			{
				// The mkdirs result is ignored. If the directory cannot be made, the FileWriter
				// below throws, and the method returns null.
				mTargetDirectory.mkdirs();
			}

			// FileWriter without the append flag replaces any earlier export with the same name.
			buf = new BufferedWriter(new FileWriter(logPath + "bravirio.log"));
			buf.write(logText);
			// fileName is set only after write returns. An exception in close is swallowed, so the
			// name is still returned.
			fileName = logPath + "bravirio.log";
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(buf != null)
			{
				try
				{
					buf.close();
				}
				catch (Exception e)
				{
				}
			}
		}

		return fileName;
	}


	/**
	 * Flushes the buffer and reads the whole log file.
	 *
	 * @param context A context.
	 * @return The text content of the log file.
     */
	private static StringBuilder readLogFile(Context context)
	{
		StringBuilder sb = new StringBuilder();
		FileInputStream fis = null;
		BufferedReader in = null;

		// Pending entries are written first so the text read back includes them.
		flushToFile(context);

		try
		{
			fis = context.openFileInput("bravirio.log");
			in = new BufferedReader(new InputStreamReader(fis));
			String text = null;

			// readLine strips line endings and "\n" is added back, so CRLF becomes LF and a final
			// line without a newline gains one.
			while((text = in.readLine()) != null)
			{
				sb.append(text);
				sb.append("\n");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(fis != null)
			{
				try
				{
					fis.close();
				}
				catch (Exception e)
				{
				}
			}
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e)
				{
				}
			}
		}

		return sb;
	}


	/* ***********************************************************************
	 * exportLog (String)
	 * ***********************************************************************/
	/**
	 * Copies the log file together with a permission report to external storage.
	 *
	 * @param context A context.
	 * @return The exported file name, or null.
	 */
	public static String exportLog(Context context)
	{
		String name = null;

		// A null context returns null and leaves the buffer untouched.
		if(context != null)
		{
			synchronized(logBuffer)
			{
				// Holding the lock across flush, read and export keeps new entries from being
				// added between the flush and the read.
				StringBuilder sb = readLogFile(context);
				sb.append(permissionReport(context));
				name = saveToExternalStorage(sb.toString());
			}
		}

		return name;
	}


	/* ***********************************************************************
	 * logException (void)
	 * ***********************************************************************/
	/**
	 * Stores log messages to the filesystem.
	 *
	 * @param context Context of the application.
	 * @param e Exception that shall be logged.
     */
	public static void logException(Context context, Throwable e)
	{
		// A null throwable logs nothing and does not flush.
		if(e != null)
		{
			synchronized(logBuffer)
			{
				StringBuilder sb = new StringBuilder();
				sb.append(LogLevel.EXCEPTION.getLabel());
				sb.append(" ");
				sb.append(timestamp());
				sb.append(" ");
				// This entry has no class name or message: the stack trace follows the timestamp
				// directly.
				sb.append(Log.getStackTraceString(e));
				logBuffer.append(sb);

				// Unlike logMessage and logError, this writes to the file at once, together with
				// anything already buffered.
				flushToFile(context);
			}
		}
	}
}
