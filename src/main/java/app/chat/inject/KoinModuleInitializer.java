package app.chat.inject;

import android.content.Context;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.android.logger.AndroidLogger;
import org.koin.core.KoinApplication;
import org.koin.core.logger.Level;

/**
 * Order matters: the Android context is registered, then the logger, and only then are the given
 * modules loaded.
 */
final class KoinModuleInitializer extends Lambda<Unit> implements Function1<KoinApplication, Unit> {
    final Context $context;
    final List $modules;

    KoinModuleInitializer(ChatInjection.ChatInjectionHolder companion, Context context, List list) {
        super(1);
        this.$context = context;
        this.$modules = list;
    }

    @Override
    public Unit invoke(KoinApplication koinApplication) {
        KoinExtKt.androidContext(koinApplication, this.$context);
        // ERROR, not INFO: at INFO Koin 2.2.3 times the module loading with a kotlin.time call that
        // the Kotlin 1.7 runtime no longer has (NoSuchMethodError).
        Level level = Level.ERROR;
        // The logger belongs to this application's Koin only, so it does not touch any Koin the
        // host app runs.
        koinApplication.logger(new AndroidLogger(level));
        koinApplication.modules(this.$modules);
        return Unit.INSTANCE;
    }
}
