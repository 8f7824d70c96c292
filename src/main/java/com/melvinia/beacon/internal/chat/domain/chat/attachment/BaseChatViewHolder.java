/*
 * Base RecyclerView holder for chat rows. It sets a row's top margin by whether the row is grouped
 * with the previous message, and runs an optional callback for each case. The static $default
 * helper lets callers leave out either callback through a bit mask.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinia.beacon.internal.ui.extensions.ViewExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseChatViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseChatViewHolder(View view) {
        super(view);
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    /**
     * A grouped row gets 6.0f passed to changeMarginTop and any other row gets 16.0f. Either
     * callback may be null and is then skipped.
     */
    public final void setupViewDependingOnPreviousMessage(final ViewGroup container, final boolean isGroupedWithPrevious, final Function0<Unit> onGrouped, final Function0<Unit> onNotGrouped) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        if (isGroupedWithPrevious) {
            ViewExtensionsKt.changeMarginTop(container, 6.0f);
            if (onGrouped != null) {
                onGrouped.invoke();
            }
        } else {
            ViewExtensionsKt.changeMarginTop(container, 16.0f);
            if (onNotGrouped != null) {
                onNotGrouped.invoke();
            }
        }
    }

    /**
     * Bit 4 drops onGrouped and bit 8 drops onNotGrouped. For example, mask 12 calls with both
     * null, while mask 4 keeps only onNotGrouped. A non-null obj throws
     * UnsupportedOperationException.
     */
    public static void setupViewDependingOnPreviousMessage$default(BaseChatViewHolder viewHolder, ViewGroup container, boolean isGroupedWithPrevious, Function0 onGrouped, Function0 onNotGrouped, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setupViewDependingOnPreviousMessage");
        }
        viewHolder.setupViewDependingOnPreviousMessage(
                (ViewGroup) container,
                isGroupedWithPrevious,
                (mask & 4) != 0 ? null : onGrouped,
                (mask & 8) != 0 ? null : onNotGrouped);
    }
}
