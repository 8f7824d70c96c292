/*
 * Lists sent invitations by recipient and creation time, each row with a resend button. A resend
 * click runs ResendInviteTask, waits for its reply and reads it as a status code. On 200 it runs
 * InviteListTask and refills the rows from InviteManager. On 403 or 409 it shows a message dialog.
 * The adapter keeps the caller's list object, so a refresh clears and refills that same list.
 */
package com.bravirio.de.gui.fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.gui.dialogs.SimpleMessageDialog;
import com.bravirio.de.gui.fragments.invites.InviteManager;
import com.bravirio.de.model.Invitation;
import com.bravirio.de.task.InviteListTask;
import com.bravirio.de.task.ResendInviteTask;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class InvitationsAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list itself, not a copy; the clear and refill in handleInviteResponse are
     * visible to the caller.
     */
    private ArrayList<Invitation> invitations;
    private Context context;

    public InvitationsAdapter(Context context, ArrayList<Invitation> inv) {
        invitations = inv;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // Assumes the constructor received a non-null list.
        return invitations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InvitationViewHolder cvh = (InvitationViewHolder) holder;

        String sentTo = invitations.get(position).getSentTo();
        cvh.sentToText.setText(sentTo);
        String createdAt = invitations.get(position).getCreatedAt();
        cvh.createdAtText.setText(createdAt);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.invitations_list_item, parent, false);
        return new InvitationViewHolder(v);
    }

    public class InvitationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView sentToText;
        private TextView createdAtText;
        private Button resendButton;

        public InvitationViewHolder(View itemView) {
            super(itemView);
            sentToText = (TextView) itemView.findViewById(R.id.sentToText);
            createdAtText = (TextView) itemView.findViewById(R.id.createdAtText);
            resendButton = (Button) itemView.findViewById(R.id.resendInviteButton);
            // Only the resend button is clickable, not the whole row.
            resendButton.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            String answer = null;
            try {
                // get() waits for the task to finish and returns its result, cast to String.
                answer = (String) new ResendInviteTask(context, invitations.get(position).getInvitedId()).execute().get();

                // A null or empty reply becomes -1, which no case handles, so nothing visible
                // happens. A reply of "409" becomes 409.
                int statusCode = answer != null && !answer.isEmpty() ? Integer.valueOf(answer) : -1;

                handleInviteResponse(statusCode);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

        }

        /**
         * Codes other than 200, 403 and 409, including -1, are ignored.
         */
        private void handleInviteResponse(int statusCode) {

            switch (statusCode) {
                case 200: {
                    try {
                        // InviteListTask's result is stored in AppPreferences.defaultValue.
                        // InviteManager is read only after that task has returned.
                        AppPreferences.defaultValue = (String) new InviteListTask(context).execute().get();
                        invitations.clear();
                        invitations.addAll(InviteManager.getInstance().getInvites());
                        // A full refresh, because every element was replaced.
                        notifyDataSetChanged();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case 403: {
                    // 403 shows the connection-check message; create() is called before show().
                    SimpleMessageDialog dialog = new SimpleMessageDialog(context,
                            context.getResources().getString(R.string.please_check_connection_or_wait));
                    dialog.create();
                    dialog.show();
                    break;
                }

                case 409: {

                    // 409 means the recipient was already invited.
                    SimpleMessageDialog dialog = new SimpleMessageDialog(context,
                            context.getResources().getString(R.string.end_user_already_invited));
                    dialog.create();
                    dialog.show();
                    break;
                }
            }
        }
    }

}
