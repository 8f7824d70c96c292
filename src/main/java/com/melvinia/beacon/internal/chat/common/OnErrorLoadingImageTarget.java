/*
 * Bound function reference that forwards its no-argument invoke to
 * FullScreenImageActivity.showLoadError with the bound activity. It reports its target as
 * onErrorLoadingImage with signature onErrorLoadingImage()V, owned by FullScreenImageActivity.
 */
package com.melvinia.beacon.internal.chat.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class OnErrorLoadingImageTarget extends FunctionReference implements Function0 {
	OnErrorLoadingImageTarget(FullScreenImageActivity $receiver) {
		super(0, $receiver);
	}

	@Override
	public Object invoke() {
		// this.receiver is the activity passed to the constructor.
		FullScreenImageActivity.showLoadError((FullScreenImageActivity) this.receiver);
		return Unit.INSTANCE;
	}

	@Override
	public final String getName() {
		return "onErrorLoadingImage";
	}

	@Override
	public final String getSignature() {
		return "onErrorLoadingImage()V";
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(FullScreenImageActivity.class);
	}
}
