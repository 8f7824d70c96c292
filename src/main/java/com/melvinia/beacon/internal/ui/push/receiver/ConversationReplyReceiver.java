/*
 * Handles a direct-reply intent from a conversation notification: it checks the action, gathers
 * the typed reply text, notification id, conversation id, channel id and a message built from two
 * localized strings, then hands them to launchReplyNotification to run in its own coroutine scope.
 * The reply submitter, localized strings and notification service come from Koin's root scope
 * through lazy delegates, so each is resolved only on first use. The main and IO dispatchers can
 * be injected through the constructor, with the mask choosing defaults, and the IO one is exposed
 * through the static accessor.
 */
package com.melvinia.beacon.internal.ui.push.receiver;

import android.content.Context;
import android.content.Intent;

import app.chat.inject.AppHelpers;
import app.chat.inject.ChatInjection;
import app.chat.inject.KoinService;
import push.notification.AndroidNotifications;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;
import com.melvinia.beacon.internal.ui.domain.conversation.reply.SubmitReply;
import com.melvinia.beacon.internal.ui.extensions.AndroidExtensionsKt;
import com.melvinia.beacon.ui.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.koin.core.Koin;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

public final class ConversationReplyReceiver implements AppHelpers {
   private final CoroutineContext uiContext;
   private final CoroutineContext ioContext;
   private final String notificationIdExtra;
   private final Lazy interactor$delegate;
   private final Lazy userInfo$delegate;
   private final Lazy replyService$delegate;
   /**
    * Built in the constructor from GlobalScope and a ReplyExceptionHandler; the reply launch in
    * handleReply runs in it.
    */
   private final CoroutineScope replyScope;

   public ConversationReplyReceiver(CoroutineContext uiContext, CoroutineContext ioContext, int defaultsMask) {
      // Each set bit in defaultsMask replaces the matching argument with its default dispatcher.
      if ((defaultsMask & 1) != 0) {
         uiContext = (CoroutineContext)Dispatchers.getMain();
      }

      if ((defaultsMask & 2) != 0) {
         ioContext = (CoroutineContext)Dispatchers.getIO();
      }

      this.uiContext = uiContext;
      this.ioContext = ioContext;
      // This is the key Android uses for notification ids; handleReply reads the id under it and
      // falls back to 0.
      this.notificationIdExtra = "android.intent.extra.NOTIFICATION_ID";
      // Each delegate captures the root scope now, but its factory only calls get on the first
      // getValue, so a missing definition surfaces then rather than here.
      Scope koinScope = this.getKoin().getScopeRegistry().getRootScope();
      this.interactor$delegate = LazyKt.lazy((Function0)(new ReplyInteractorFactory(koinScope, (Qualifier)null, (Function0)null)));
      koinScope = this.getKoin().getScopeRegistry().getRootScope();
      this.userInfo$delegate = LazyKt.lazy((Function0)(new ContextStoreFactory(koinScope, (Qualifier)null, (Function0)null)));
      koinScope = this.getKoin().getScopeRegistry().getRootScope();
      this.replyService$delegate = LazyKt.lazy((Function0)(new ReplyServiceFactory(koinScope, (Qualifier)null, (Function0)null)));
      // It is registered under CoroutineExceptionHandler.Key, so the coroutine machinery finds it
      // as the scope's exception handler.
      CoroutineExceptionHandler exceptionHandler = (CoroutineExceptionHandler)(new ReplyExceptionHandler(CoroutineExceptionHandler.Key));
      this.replyScope = AppHelpers.Helpers.createCoroutineScope(GlobalScope.INSTANCE, exceptionHandler);
   }

   public final void handleReply(Context context, Intent intent) {
      // Mask 2 leaves the second argument at its default.
      ChatInjection.ChatInjectionHolder.start(context);
      // Injection has already been started for every intent by this point; any action other than
      // the reply action falls through, and the method returns without effect.
      if ("com.melvinia.beacon.ACTION_REPLY".equals(intent.getAction())) {
         // The lazy strings delegate is read twice, and both reads return the same cached
         // instance; the two strings are joined with a single space.
         String failureMsg = ((LocalizedStrings)this.userInfo$delegate.getValue()).getReceived() + " " + ((LocalizedStrings)this.userInfo$delegate.getValue()).getWaitingForAnAnswer();
         CharSequence replyText = AndroidExtensionsKt.getDirectReplyMessage(intent, "com.melvinia.beacon.NOTIFICATION_KEY_REPLY");
         // 0 is used when the extra is absent; id is null if the conversation extra is missing and
         // is passed on unchanged.
         int notifyId = intent.getIntExtra(this.notificationIdExtra, 0);
         String id = intent.getStringExtra("com.melvinia.beacon.EXTRA_CONVERSATION_ID");
         String channelId = context.getString(R.string.hs_beacon_notification_channel_id);
         // Values are gathered here on the calling thread; the launch itself runs in replyScope,
         // with uiContext passed separately.
         ReplyNotificationCoroutineKt.launchReplyNotification(this, this.replyScope, this.uiContext, id, replyText, context, channelId, failureMsg, notifyId);
      }

   }

   /**
    * Uses the same literal as the check in handleReply; a null action gives false.
    */
   public final boolean isReplyAction(String action) {
      return "com.melvinia.beacon.ACTION_REPLY".equals(action);
   }

   public ConversationReplyReceiver() {
      // Mask 3 sets bits 1 and 2, so both null contexts fall back to Dispatchers.Main and
      // Dispatchers.IO.
      this((CoroutineContext)null, (CoroutineContext)null, 3);
   }

   /**
    * Static bridge that lets code outside this class read the private ioContext.
    */
   public static final CoroutineContext access(ConversationReplyReceiver receiver) {
      return receiver.ioContext;
   }

   public final AndroidNotifications getReplyService() {
      // The first call runs ReplyServiceFactory and caches its result; later calls return the same
      // instance.
      return (AndroidNotifications)this.replyService$delegate.getValue();
   }

   public final SubmitReply getInteractor() {
      return (SubmitReply)this.interactor$delegate.getValue();
   }

   @Override
   public Koin getKoin() {
      // Every delegate in the constructor reads the root scope through this, so all three share
      // the one Koin instance.
      return KoinService.koin();
   }
}
