/*
 * Carries one thread message's body, author, timestamp and attachments through a Parcel;
 * writeToParcel and the private constructor must keep the same field order: body, author,
 * createdAt, attachment count, then each attachment.
 */
package com.melvinia.beacon.internal.ui.model

import android.os.Parcel
import android.os.Parcelable

internal data class BeaconThreadUI(
    val body: String,
    val author: BeaconThreadAuthor,
    val createdAt: String,
    val attachments: List<BeaconAttachment>
) : Parcelable {
    /**
     * Throws if body, author or createdAt was written as null.
     */
    private constructor(parcelIn: Parcel) : this(
        body = parcelIn.readString()!!,
        author = parcelIn.readParcelable(BeaconThreadUI::class.java.classLoader)!!,
        createdAt = parcelIn.readString()!!,
        attachments = arrayListOf<BeaconAttachment>().apply {
            // Reads the count written before the attachments, then each attachment in place
            // through its creator, since no class name is stored.
            repeat(parcelIn.readInt()) {
                add(BeaconAttachment.CREATOR.createFromParcel(parcelIn))
            }
        }
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(body)
        dest.writeParcelable(author, flags)
        dest.writeString(createdAt)
        // The count tells the reader how many attachments follow; an empty list writes 0.
        dest.writeInt(attachments.size)
        attachments.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<BeaconThreadUI> {
        override fun createFromParcel(parcel: Parcel): BeaconThreadUI {
            return BeaconThreadUI(parcel)
        }

        override fun newArray(size: Int): Array<BeaconThreadUI?> {
            return arrayOfNulls(size)
        }
    }
}
