package com.bravirio.de.gui.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.bravirio.de.common.BusEvent;
import com.bravirio.de.db.AndroidDAO;
import com.bravirio.de.utils.AppLogger;

import java.util.ArrayList;

/**
 * Saves a name with its numbers through AndroidDAO and posts ADD_BRAVIRIO_CONTACT with the new
 * raw contact's id in arg1, or -1 when saving failed.
 */
public class AddBravirioContactTask extends AsyncTask<Void, Void, Integer> {

    private final Context context;
    private final Handler handler;
    private final ArrayList<String> numbers;
    private final String name;


    public AddBravirioContactTask(final Context context, final Handler handler, final ArrayList<String> numbers, final String name) {

        this.context = context;
        this.handler = handler;
        this.numbers = numbers;
        this.name = name;
    }

    @Override
    protected Integer doInBackground(final Void... params) {

    	final AndroidDAO dao = new AndroidDAO(context);
        int ret = -1;

    	try{

    		ret = dao.addBravirioContact(context, numbers, name);
    	}
    	catch(Exception e){

    		AppLogger.logException(context, e);
    		e.printStackTrace();
    	}

        return Integer.valueOf(ret);
    }

    @Override
    protected final void onPostExecute(final Integer ret) {

        final int status = ret.intValue();

        if (handler != null) {

            // what is the event ordinal, arg1 carries the raw contact id and arg2 is always 0.
            final Message msg = handler.obtainMessage(BusEvent.ADD_BRAVIRIO_CONTACT.ordinal(), status, 0);

            handler.sendMessage(msg);
        }
    }
}
