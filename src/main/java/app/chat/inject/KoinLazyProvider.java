/*
 * Defers a Koin lookup: invoking it asks KoinService.get for the stored class with the stored
 * qualifier and parameters, and KoinService.inject wraps it in a Kotlin lazy so that lookup runs
 * on first access.
 */
package app.chat.inject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.koin.core.qualifier.Qualifier;

final class KoinLazyProvider extends Lambda implements Function0 {
    final Class $clazz;
    final Function0 $parameters;
    final Qualifier $qualifier;

    KoinLazyProvider(Class cls, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.$clazz = cls;
        this.$qualifier = qualifier;
        this.$parameters = parameters;
    }

    @Override
    public final Object invoke() {
        return KoinService.get(this.$clazz, this.$qualifier, this.$parameters);
    }
}
