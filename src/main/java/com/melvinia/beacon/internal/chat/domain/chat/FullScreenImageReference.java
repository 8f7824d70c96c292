/*
 * Two-argument Kotlin function reference bound to a ChatActivity: invoke takes a String and a View
 * and forwards both to ChatActivity.Companion.openFullScreenImage, while getName, getOwner and
 * getSignature describe the referenced member for Kotlin reflection.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class FullScreenImageReference extends FunctionReference implements Function2 {
    @Override
    public Object invoke(Object p1, Object p2) {
        View view = (View) p2;
        // Both arguments are null-checked before the call, so a null String or View throws and
        // nothing is opened; a wrong type fails at the cast.
        Intrinsics.checkParameterIsNotNull((String) p1, "p1");
        Intrinsics.checkParameterIsNotNull(view, "p2");
        ChatActivity.Companion.openFullScreenImage((ChatActivity) this.receiver, (String) p1, view);
        return Unit.INSTANCE;
    }

    FullScreenImageReference(ChatActivity chatActivity) {
        super(2, chatActivity);
    }

    @Override
    public final String getName() {
        return "openFullScreenImageActivity";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ChatActivity.class);
    }

    @Override
    public final String getSignature() {
        return "openFullScreenImageActivity(Ljava/lang/String;Landroid/view/View;)V";
    }
}
