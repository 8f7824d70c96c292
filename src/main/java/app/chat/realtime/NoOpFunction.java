/*
 * Zero-argument function that does nothing but return Unit, shared through a single INSTANCE.
 */
package app.chat.realtime;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpFunction extends Lambda implements Function0 {
    public static final NoOpFunction INSTANCE = new NoOpFunction();

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }

    NoOpFunction() {
        // Arity 0 passed to Lambda matches the Function0 interface it implements.
        super(0);
    }
}
