@file:JvmName("ModelsKt")

package com.melvinia.beacon.model

fun emptyPreFilledForm() = PreFilledForm()

fun emptyBeaconConfigOverrides() = BeaconConfigOverrides()
