/*
 * Hidden settings dialog for choosing which server hosts the app uses. Tapping the unlock label
 * compares the typed text with a fixed password; on a match it hides the password UI and reveals a
 * table of three rows. Each row is wired to its own listener class, which swaps the static hosts
 * and persists an ApiType name under "APIType". onCreate reads that preference, defaulting to
 * production, and ticks the matching row.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirio.de.R;

public class ApiSettingsDialog extends Dialog
    implements View.OnClickListener{
    
    private EditText passwordField;
    private TextView unlockLabel;
    private TableLayout hiddenTable;
    private TableRow api3Row;
    private TableRow api4Row;
    private TableRow productionRow;
    
	/**
	 * Package-private so the three row listeners can toggle them directly; after onCreate or any
	 * row click, exactly one is visible.
	 */
	ImageView api3Check;
	ImageView api4Check;
	ImageView productionCheck;
	
	
    private ApiType apiType;
	
	/**
	 * Package-private because the row listeners use it as the toast context.
	 */
	Activity activity;
	
    public ApiSettingsDialog(Activity activity) {
        super(activity);
        this.activity= activity;
    }
	
	
    @Override
    public void onClick(View v) {
    	// The click that triggers this comes from the unlock label. On a mismatch only a toast
    	// appears and the hidden table stays hidden.
    	if(passwordField.getText().toString().equals("<api-settings-password>")){
            passwordField.setVisibility(View.GONE);
            unlockLabel.setVisibility(View.GONE);
            hiddenTable.setVisibility(View.VISIBLE);
    	} else
    		Toast.makeText(activity, "Wrong Password!", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_api_settings);
        
        passwordField= (EditText) findViewById(R.id.password);
        unlockLabel= ((TextView)findViewById(R.id.unlock_label));
        unlockLabel.setOnClickListener(this);
        
		SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(getContext());
        // valueOf throws IllegalArgumentException for a string that is not one of the three
        // constant names. The listeners only write enum toString values, which equal those names.
        this.apiType= ApiType.valueOf(preferences.getString("APIType", ApiType.production.toString()));
        
        hiddenTable= (TableLayout)findViewById(R.id.hidden_table);
        api3Row= (TableRow)findViewById(R.id.api3_row);
        api4Row= (TableRow)findViewById(R.id.api4_row);
        productionRow= (TableRow)findViewById(R.id.production_row);
        
        api3Check= (ImageView)findViewById(R.id.api3_check);
		api4Check= (ImageView)findViewById(R.id.api4_check);
        productionCheck= (ImageView)findViewById(R.id.production_check);
        
        // All marks start hidden so that the switch below can show only the stored type's mark.
        api3Check.setVisibility(View.GONE);
        api4Check.setVisibility(View.GONE);
        productionCheck.setVisibility(View.GONE);

        api3Row.setOnClickListener(new Api3ClickListener(this));
        api4Row.setOnClickListener(new Api4ClickListener(this));
        productionRow.setOnClickListener(new ProductionClickListener(this));
                
        switch(apiType) {
        case debug: 
        	api3Check.setVisibility(View.VISIBLE);
        	break;
        	
        case staging:
        	api4Check.setVisibility(View.VISIBLE);
        	break;
        	
        case production:
        	productionCheck.setVisibility(View.VISIBLE);
        	break;
        }
        
    }

}
