/*
 * One-argument function reference bound to a ChatActivity that forwards a Uri to
 * ChatActivity.Companion.sendAttachmentUri; the reflection overrides report the member's name,
 * owning class and JVM signature.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class KeyboardAttachmentReference extends FunctionReference implements Function1 {
    @Override
    public Object invoke(Object obj) {
        Uri uri = (Uri) obj;
        // A null Uri throws here, before sendAttachmentUri is called.
        Intrinsics.checkParameterIsNotNull(uri, "p1");
        ChatActivity.Companion.sendAttachmentUri((ChatActivity) this.receiver, uri);
        return Unit.INSTANCE;
    }

    KeyboardAttachmentReference(ChatActivity chatActivity) {
        super(1, chatActivity);
    }

    @Override
    public final String getName() {
        return "sendKeyboardAttachment";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ChatActivity.class);
    }

    @Override
    public final String getSignature() {
        // The signature uses JVM descriptor form: one Uri parameter and a void return.
        return "sendKeyboardAttachment(Landroid/net/Uri;)V";
    }
}
