/*
 * Edit text that notifies registered UpdateListeners when text is pasted through the context menu,
 * and offers empty cut and copy hooks.
 */
package com.bravirio.de.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatEditText;

import com.bravirio.de.listener.UpdateListener;

import java.util.ArrayList;

public class NumberEditText extends AppCompatEditText {

    ArrayList<UpdateListener> listeners = new ArrayList<UpdateListener>();

    /**
     * Listeners are called in the order they were added, and a listener added twice is notified
     * twice.
     */
    public void addListener (UpdateListener listener) {

        try {
            listeners.add(listener);
        }
        catch(NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void notifyListeners() {
        for (UpdateListener listener : listeners)
            listener.onUpdate();
    }

    public NumberEditText(Context context) {
        super(context);
    }

    public NumberEditText(Context context, AttributeSet attr) {
        this(context, attr, R.attr.editTextStyle);
    }

    public NumberEditText(Context context, AttributeSet attr, int arg) {
        super(context, attr, arg);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        // The superclass performs the menu action first, so listeners see the text after the
        // paste; its returned flag is passed on unchanged.
        boolean consumed = super.onTextContextMenuItem(id);

        switch (id){
            case android.R.id.cut:
                onCut();
                break;
            case android.R.id.copy:
                onCopy();
                break;
            case android.R.id.paste:
                notifyListeners();
                break;
        }
        return consumed;
    }

    /**
     * Empty hooks for subclasses, called after the cut or copy has been done.
     */
    public void onCut() {}

    public void onCopy() {}
}
