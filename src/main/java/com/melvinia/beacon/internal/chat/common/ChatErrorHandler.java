/*
 * Maps chat failures to recovery steps. A 401 ChatApiException marks the email as missing, and a
 * 404 ends the chat with reason AGENT_END_CHAT. IOExceptions and other API errors post the help
 * bot's generic error message. Any other exception is reported or ignored, depending on which
 * handler receives it.
 */
package com.melvinia.beacon.internal.chat.common;

import java.io.IOException;

import com.melvinia.beacon.internal.chat.api.ChatApiException;

import app.chat.ui.viewmodel.ChatUpdate;
import app.beacon.ui.mvi.ResourceState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChatErrorHandler {
	private final ChatStateManager chatState;
	private final HelpBot helpBot;

	public ChatErrorHandler(ChatStateManager chatState, HelpBot helpBot) {
		this.chatState = chatState;
		this.helpBot = helpBot;
	}

	public final void handleUnrecoverableError(
		Throwable exception,
		Function1<? super ResourceState.ErrorState, Unit> unrecoverableError
	) {
		// Only failures that are neither API nor IO errors reach unrecoverableError, wrapped in
		// ChatUpdate.UpdateFailure. A 500 ChatApiException, for example, falls through to the bot
		// message.
		if (exception instanceof ChatApiException) {

			if (((ChatApiException) exception).isUnauthorized()) {
				chatState.setMissingEmail();
				return;
			}

		} else if (!(exception instanceof IOException)) {
			unrecoverableError.invoke(new ChatUpdate.UpdateFailure(exception));
			return;
		}

		helpBot.sendAvailabilityMessage();
	}

	public final void handleBotFallbackError(Throwable exception) {
		// Unlike handleUnrecoverableError, this method drops exception types other than API and IO
		// errors without any action.
		if (exception instanceof ChatApiException) {
			if (((ChatApiException) exception).isNotFound()) {
				chatState.finishChat(ChatStateManager.EndReason.AGENT_END_CHAT);
				return;
			}

		} else if (!(exception instanceof IOException)) {
			return;
		}

		helpBot.sendAvailabilityMessage();
	}


	public final boolean handleAgentEndError(Throwable exception) {
		// Returns true only when a 404 ended the chat; every other error is logged at debug level
		// and returns false.
		if (exception instanceof ChatApiException && ((ChatApiException) exception).isNotFound()) {
			chatState.finishChat(ChatStateManager.EndReason.AGENT_END_CHAT);
			return true;
		}

		timber.log.Timber.d(exception, "Ignored Error " + exception.getMessage());
		return false;
	}
}
