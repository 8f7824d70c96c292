/*
 * Koin definition for the NotificationStyler: it gathers the Android context, BeaconColours,
 * LocalizedStrings and AndroidNotifications and lets NotificationModule choose the styler class
 * for the running Android version.
 */
package com.melvinia.beacon.internal.di;

import app.chat.inject.AppHelpers;

import com.melvinia.beacon.internal.ui.common.BeaconColours;
import com.melvinia.beacon.internal.ui.common.LocalizedStrings;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

import push.notification.AndroidNotifications;
import push.notification.NotificationStyler;

final class NotificationHelperDefinition extends Lambda<NotificationStyler> implements Function2<Scope, DefinitionParameters, NotificationStyler> {
    public static final NotificationHelperDefinition INSTANCE = new NotificationHelperDefinition();

    NotificationHelperDefinition() {
        super(2);
    }

    @Override
    public final NotificationStyler invoke(Scope scope, DefinitionParameters parameters) {
        // Both arguments are checked before any resolution, so a null scope throws here.
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // On API 24 and above the result is a MessagingNotificationStyler that keeps the
        // AndroidNotifications; below that a PassiveNotificationStyler is built without it, though
        // AndroidNotifications is still resolved first.
        return NotificationModule.createNotificationRenderer(AppHelpers.Helpers.androidContext(scope), (BeaconColours) scope.get(Reflection.getOrCreateKotlinClass(BeaconColours.class), null, null), (LocalizedStrings) scope.get(Reflection.getOrCreateKotlinClass(LocalizedStrings.class), null, null), (AndroidNotifications) scope.get(Reflection.getOrCreateKotlinClass(AndroidNotifications.class), null, null));
    }
}
