/*
 * Lazy supplier that, each time it is invoked, fetches LocalizedStrings, the string source HelpBot
 * reads, from the Koin root scope using the stored qualifier and parameter supplier.
 */
package com.melvinia.beacon.internal.chat.common;

import android.content.ComponentCallbacks;

import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.chat.inject.AppHelpers;

public final class StringResolverFactory extends Lambda implements Function0 {
	final ComponentCallbacks componentCallbacks;
	final org.koin.core.qualifier.Qualifier qualifier;
	final Function0 parameters;

	public StringResolverFactory(ComponentCallbacks componentCallbacks, org.koin.core.qualifier.Qualifier qualifier, Function0 function0) {
		super(0);
		this.componentCallbacks = componentCallbacks;
		this.qualifier = qualifier;
		this.parameters = function0;
	}

	@Override
	public final Object invoke() {
		ComponentCallbacks componentCallbacks = this.componentCallbacks;
		// The lookup runs again on each invoke, so whether the same instance comes back depends on
		// how LocalizedStrings is registered in Koin.
		return app.chat.inject.KoinService.koin().getScopeRegistry().getRootScope()
			.get(Reflection.getOrCreateKotlinClass(LocalizedStrings.class),
				this.qualifier, this.parameters);
	}
}
