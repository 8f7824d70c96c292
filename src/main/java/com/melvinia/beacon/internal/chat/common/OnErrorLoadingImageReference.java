/*
 * Function reference bound to a FullScreenImageActivity that, when invoked, passes that activity
 * to the static showLoadError. getName, getSignature and getOwner describe onErrorLoadingImage on
 * FullScreenImageActivity for Kotlin reflection and for reference equality.
 */
package com.melvinia.beacon.internal.chat.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class OnErrorLoadingImageReference extends FunctionReference implements Function0 {
	OnErrorLoadingImageReference(FullScreenImageActivity fullScreenImageActivity) {
		super(0, fullScreenImageActivity);
	}

	@Override
	public final KDeclarationContainer getOwner() {
		return Reflection.getOrCreateKotlinClass(FullScreenImageActivity.class);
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
	public Object invoke() {
		// The receiver given to super is the activity, and it is cast back here for the call.
		FullScreenImageActivity.showLoadError((FullScreenImageActivity) this.receiver);
		return Unit.INSTANCE;
	}
}
