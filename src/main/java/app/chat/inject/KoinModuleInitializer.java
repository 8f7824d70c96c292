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
 * Order matters: the Android context is registered, then the INFO logger, and only then are the
 * given modules loaded.
 */
final class KoinModuleInitializer extends Lambda implements Function1 {
    final Context $context;
    final List $modules;

    KoinModuleInitializer(ChatInjectionHolder.Companion companion, Context context, List list) {
        super(1);
        this.$context = context;
        this.$modules = list;
    }

    @Override
    public Object invoke(Object o) {
        KoinApplication koinApplication = (KoinApplication) o;
        KoinExtKt.androidContext(koinApplication, this.$context);
        Level level = Level.INFO;
        KoinApplication.Companion companion = KoinApplication.Companion;
        // The logger is set through the KoinApplication companion, not on this application
        // instance.
        companion.setLogger(new AndroidLogger(level));
        koinApplication.modules(this.$modules);
        return Unit.INSTANCE;
    }
}
