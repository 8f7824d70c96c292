package app.chat.inject;

import com.melvinia.beacon.BeaconInitProvider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import org.koin.core.Koin;
import org.koin.core.KoinApplication;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.qualifier.Qualifier;

public final class KoinService {
    static {
        new KoinService();
    }

    /**
     * The graph ChatInjection started, started here from the application context when nothing
     * started it yet. No global Koin is ever started for the SDK, so without either this throws.
     */
    public static final Koin koin() {
        KoinApplication koin = ChatInjection.ChatInjectionHolder.getKoin();
        if (koin == null && BeaconInitProvider.applicationContext() != null) {
            // A receiver or service may be built before any screen started the graph (a process
            // started by a notification action); the context BeaconInitProvider kept starts it.
            ChatInjection.ChatInjectionHolder.start(BeaconInitProvider.applicationContext());
            koin = ChatInjection.ChatInjectionHolder.getKoin();
        }
        Koin koinInstance;
        if (koin == null || (koinInstance = koin.getKoin()) == null) {
            throw new IllegalStateException("The Beacon graph is not started: call ChatInjection.ChatInjectionHolder.start(context) first");
        }
        return koinInstance;
    }

    public static final <T> Lazy<T> inject(Class<T> cls) {
        // Resolution waits until the Lazy is first read, and it runs with no qualifier and no
        // parameters.
        return LazyKt.lazy(new KoinLazyProvider(cls, null, null));
    }

    public static final <T> T get(Class<T> cls, Qualifier qualifier, Function0<DefinitionParameters> parameters) {
        KClass<T> kClass = (KClass<T>) Reflection.getOrCreateKotlinClass(cls);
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
