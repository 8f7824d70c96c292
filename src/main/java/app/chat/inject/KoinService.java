package app.chat.inject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import org.koin.core.Koin;
import org.koin.core.KoinApplication;
import org.koin.core.context.GlobalContext;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

public final class KoinService {
    static {
        new KoinService();
    }

    /**
     * GlobalContext.get() throws when no global Koin is started, so a local or a global container
     * must exist before any lookup.
     */
    public static final Koin koin() {
        KoinApplication koin = ChatInjectionHolder.Companion.getKoin();
        Koin koinInstance;
        // Falls back to the global Koin application when no local one is available
        if (koin == null || (koinInstance = koin.getKoin()) == null) {
            koinInstance = GlobalContext.get().getKoin();
        }
        return koinInstance;
    }

    public static final <T> Lazy<T> inject(Class<T> cls) {
        // Resolution waits until the Lazy is first read, and it runs with no qualifier and no
        // parameters.
        return LazyKt.lazy(new KoinLazyProvider(cls, null, null));
    }

    public static final <T> T get(Class<T> cls, Qualifier qualifier, Function0<DefinitionParameters> parameters) {
        KClass kClass = Reflection.getOrCreateKotlinClass(cls);
        // koin() is re-read on every lookup, so a container set up later is picked up.
        T instance = koin().get(kClass, qualifier, parameters);
        T t;
        if (instance != null) {
            t = instance;
        } else {
            t = koin().get(kClass, qualifier, parameters);
        }
        return t;
    }

    private KoinService() {
    }
}
