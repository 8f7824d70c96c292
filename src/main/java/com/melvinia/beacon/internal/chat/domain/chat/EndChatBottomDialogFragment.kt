/*
 * Shows a bottom sheet that offers to end or to hide the chat. The view is inflated from a layout,
 * its labels are filled from injected localized strings, and the two rows get click listeners
 * built with this fragment. The hosting activity must implement EndChatDialogListener; onAttach
 * checks this before any view exists.
 */
package com.melvinia.beacon.internal.chat.domain.chat

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat.inject.AppHelpers
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.ui.R
import org.koin.core.component.inject

class EndChatBottomDialogFragment : BottomSheetDialogFragment(), AppHelpers {

    /**
     * Resolved lazily through the injector on first access, which happens in onViewCreated.
     */
    private val viewState: LocalizedStrings by inject()
    /**
     * Assigned in onAttach; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var endChatDialogListener: EndChatDialogListener

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.end_chat_dialog_end_button_label)
                .text = viewState.endChat
        view.findViewById<TextView>(R.id.end_chat_dialog_hide_button_label)
                .text = viewState.chatMinimize
        view.findViewById<TextView>(R.id.end_chat_dialog_header)
                .text = viewState.chatEndChatDialogHeader
        // Each click listener is given this fragment, through which endChatDialogListener can be
        // reached.
        view.findViewById<RelativeLayout>(R.id.end_chat).setOnClickListener(ChatPrimaryClickListener(this))
        view.findViewById<RelativeLayout>(R.id.hide_chat).setOnClickListener(ChatSecondaryClickListener(this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface fails at attach time, with a message
            // naming the activity, rather than at the first click.
            endChatDialogListener = activity as EndChatDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement EndChatDialogListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hs_beacon_view_bottom_end_chat_dialog, container, false)
    }

    companion object {
        /**
         * JvmStatic lets Java callers write EndChatBottomDialogFragment.newInstance(); no
         * arguments are passed, so the fragment needs no Bundle.
         */
        @JvmStatic
        fun newInstance(): EndChatBottomDialogFragment {
            return EndChatBottomDialogFragment()
        }
    }

    interface EndChatDialogListener {
        fun onEndChat()
        fun onHideChat()
    }
}
