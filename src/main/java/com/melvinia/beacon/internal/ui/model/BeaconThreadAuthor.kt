package com.melvinia.beacon.internal.ui.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Who wrote a thread: the user (Self), someone else with initials, name and image (Customer), or
 * nobody known. One CREATOR on the base serves all three; a leading tag tells them apart.
 */
internal sealed class BeaconThreadAuthor : Parcelable {

    object Self : BeaconThreadAuthor()

    object Unknown : BeaconThreadAuthor()

    data class Customer(
        val initials: String,
        val name: String?,
        val image: String?
    ) : BeaconThreadAuthor()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        when (this) {
            Self -> dest.writeInt(0)
            Unknown -> dest.writeInt(1)
            is Customer -> {
                dest.writeInt(2)
                dest.writeString(initials)
                dest.writeString(name)
                dest.writeString(image)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BeaconThreadAuthor> {
            override fun createFromParcel(parcel: Parcel): BeaconThreadAuthor =
                when (parcel.readInt()) {
                    0 -> Self
                    1 -> Unknown
                    else -> Customer(parcel.readString()!!, parcel.readString(), parcel.readString())
                }

            override fun newArray(size: Int): Array<BeaconThreadAuthor?> = arrayOfNulls(size)
        }
    }
}
