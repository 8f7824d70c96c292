package com.melvinia.beacon.internal.chat.domain.chat

internal class UserTypingStartCoroutine(private val owner: ChatReducer) {

    fun run() {
        // True marks the customer as typing; UserStoppedTypingStopCoroutine passes false.
        owner.customerTypingUseCase.execute(true)
    }
}
