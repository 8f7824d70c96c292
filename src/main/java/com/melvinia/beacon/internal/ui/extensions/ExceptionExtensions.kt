/*
 * Checks whether a Retrofit HTTP failure carries status code 404.
 */
package com.melvinia.beacon.internal.ui.extensions

import retrofit2.HttpException

fun HttpException.is404(): Boolean = code() == 404
