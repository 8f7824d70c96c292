/*
 * Function reference bound to a BeaconArticleActivity; calling it casts the argument to String,
 * calls fetchArticle on that activity and returns Unit.
 */
package com.melvinia.beacon.internal.ui.domain.article;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class LoadArticleFunction extends FunctionReference implements Function1 {
    LoadArticleFunction(BeaconArticleActivity beaconArticleActivity) {
        super(1, beaconArticleActivity);
    }

    /**
     * Owner, name and signature only feed Kotlin's reflection and reference comparison; invoke
     * does not read them.
     */
    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(BeaconArticleActivity.class);
    }

    @Override
    public final String getName() {
        return "loadArticle";
    }

    @Override
    public final String getSignature() {
        return "loadArticle(Ljava/lang/String;)V";
    }

    @Override
    public Object invoke(Object o) {
        String str = (String) o;
        ((BeaconArticleActivity) this.receiver).fetchArticle(str);
        return Unit.INSTANCE;
    }
}
