/*
 * Function reference bound to a FullScreenImageActivity whose invoke passes that activity to the
 * static onImageDownloaded. Name, signature and owner describe onImageDownloaded()V on
 * FullScreenImageActivity for Kotlin reflection and for reference equality.
 */
package com.melvinia.beacon.internal.chat.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class OnImageDownloadedReference extends FunctionReference implements Function0 {
	OnImageDownloadedReference(FullScreenImageActivity fullScreenImageActivity) {
		super(0, fullScreenImageActivity);
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(FullScreenImageActivity.class);
	}

	@Override
	public final String getName() {
		return "onImageDownloaded";
	}

	@Override
	public final String getSignature() {
		return "onImageDownloaded()V";
	}

	@Override
	public Object invoke() {
		// The bound receiver is cast back to the activity, and Unit is returned because the target
		// has no result.
		FullScreenImageActivity.onImageDownloaded((FullScreenImageActivity) this.receiver);
		return Unit.INSTANCE;
	}
}
