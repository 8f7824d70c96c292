package com.melvinia.beacon.internal.core.util

interface ValidatesUrlContract {
    fun isUrlValid(url: String): Boolean
}
