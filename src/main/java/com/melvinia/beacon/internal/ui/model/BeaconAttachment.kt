package com.melvinia.beacon.internal.ui.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An attachment of a conversation thread; the id names it for download, the filename for the
 * saved copy.
 */
internal data class BeaconAttachment(
    val id: String,
    val filename: String,
    val mimeType: String? = null
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        filename = parcel.readString()!!,
        mimeType = parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(filename)
        dest.writeString(mimeType)
    }

    companion object CREATOR : Parcelable.Creator<BeaconAttachment> {
        override fun createFromParcel(parcel: Parcel): BeaconAttachment = BeaconAttachment(parcel)

        override fun newArray(size: Int): Array<BeaconAttachment?> = arrayOfNulls(size)
    }
}
