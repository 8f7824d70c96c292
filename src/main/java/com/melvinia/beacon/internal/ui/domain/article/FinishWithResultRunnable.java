/*
 * Runnable that finishes the article activity with result code 2002 through the finishWithResult
 * extension, so the finish can be posted for later.
 */
package com.melvinia.beacon.internal.ui.domain.article;

import com.melvinia.beacon.internal.ui.extensions.ActivityExtensionsKt;

final class FinishWithResultRunnable implements Runnable {
    final BeaconArticleActivity activity;

    FinishWithResultRunnable(BeaconArticleActivity beaconArticleActivity) {
        this.activity = beaconArticleActivity;
    }

    @Override
    public final void run() {
        ActivityExtensionsKt.finishWithResult(this.activity, 2002);
    }
}
