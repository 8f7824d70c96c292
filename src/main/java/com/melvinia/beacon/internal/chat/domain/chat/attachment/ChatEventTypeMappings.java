/*
 * Maps five ChatEventType constants to small case numbers, indexed by each constant's ordinal, so
 * a switch can branch on a plain int.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import com.melvinia.beacon.internal.chat.model.ChatEventType;

// Ordinal lookup table for switches over ChatEventType
public final class ChatEventTypeMappings {
   /**
    * Sized to hold every constant, so a constant not set below keeps 0, which matches no case.
    */
   public static final int[] $SwitchMap$com$melvinia$beacon$internal$chat$model$ChatEventType = new int[ChatEventType.values().length];

   static {
      // Case numbers follow the order of these lines. For example, attachment's ordinal slot holds
      // 4.
      $SwitchMap$com$melvinia$beacon$internal$chat$model$ChatEventType[ChatEventType.message.ordinal()] = 1;
      $SwitchMap$com$melvinia$beacon$internal$chat$model$ChatEventType[ChatEventType.lineItem.ordinal()] = 2;
      $SwitchMap$com$melvinia$beacon$internal$chat$model$ChatEventType[ChatEventType.isTypingMessage.ordinal()] = 3;
      $SwitchMap$com$melvinia$beacon$internal$chat$model$ChatEventType[ChatEventType.attachment.ordinal()] = 4;
      $SwitchMap$com$melvinia$beacon$internal$chat$model$ChatEventType[ChatEventType.unfurledMedia.ordinal()] = 5;
   }
}
