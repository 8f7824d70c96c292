/*
 * Lists past invitations in a vertical RecyclerView and closes when the back icon is pressed.
 * onCreate attaches an InvitationsAdapter built on historyItems. It then copies InviteManager's
 * invites into that same list and calls notifyDataSetChanged so the already attached adapter
 * redraws.
 */
package com.bravirio.de.gui.fragments.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravirio.de.R;
import com.bravirio.de.gui.fragments.adapters.InvitationsAdapter;
import com.bravirio.de.gui.fragments.invites.InviteManager;
import com.bravirio.de.model.Invitation;

import java.util.ArrayList;

public class InviteFriendsHistoryActivity extends AppCompatActivity implements
		View.OnClickListener {

	private ImageView backButton;

	private RecyclerView historyList;
	private InvitationsAdapter historyAdapter;

	/**
	 * Passed to InvitationsAdapter before it holds any items. It is filled afterwards, and the
	 * notifyDataSetChanged call that follows asks the adapter to redraw.
	 */
	private ArrayList<Invitation> historyItems = new ArrayList<>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.invitation_history_activity);

		historyList = (RecyclerView) findViewById(R.id.recyclerview);
		backButton = (ImageView) findViewById(R.id.back);

		historyAdapter = new InvitationsAdapter(this, historyItems);

		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

		historyList.setLayoutManager(mLayoutManager);
		historyList.setItemAnimator(new DefaultItemAnimator());
		historyList.setAdapter(historyAdapter);

		// Items are loaded once for each onCreate, so invites added later appear only when the
		// activity is created again.
		historyItems.addAll(InviteManager.getInstance().getInvites());

		historyAdapter.notifyDataSetChanged();
		backButton.setOnClickListener(this);
	}
}
