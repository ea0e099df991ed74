/*
 * Packs an encrypted autofill dataset, its RemoteViews presentation and an optional inline
 * presentation into a Parcel, and rebuilds them from one. The secondary constructor must read
 * fields in exactly the order writeToParcel writes them. The companion's private Parcel extensions
 * handle the nested parts: the dataset fields, its encryption key as three byte arrays, and the
 * map from encrypted values to autofill IDs. Counts are written before items so the reader knows
 * how many to consume.
 */
package com.jallevo.pass

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.service.autofill.InlinePresentation
import android.view.autofill.AutofillId
import android.widget.RemoteViews
import okio.ByteString.Companion.toByteString

internal data class AutofillDatasetData(
    val dataset: Dataset.Encrypted<AutofillId>,
    val presentation: RemoteViews,
    val inlinePresentation: Parcelable?,
) : Parcelable {

    /**
     * The presentation must be present on read, since a null result throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readEncryptedDataSet<AutofillId>(),
        parcel.readParcelable(RemoteViews::class.java.classLoader)!!,
        parcel.readInlinePresentation()
    )

    /**
     * Returns 0, so the parcelled contents declare no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeEncryptedDataSet(dataset, flags)
        parcel.writeParcelable(presentation, flags)
        // Written last; readInlinePresentation reads it back only on Android R or newer and yields
        // null otherwise.
        parcel.writeParcelable(inlinePresentation as? Parcelable, flags)
    }

    companion object CREATOR : Parcelable.Creator<AutofillDatasetData> {

        override fun createFromParcel(parcel: Parcel): AutofillDatasetData {
            return AutofillDatasetData(parcel)
        }

        override fun newArray(size: Int): Array<AutofillDatasetData?> {
            return arrayOfNulls(size)
        }

        /**
         * The layout is entry id, type, title, detail, then the key and finally the field-ID map;
         * readEncryptedDataSet must follow this order.
         */
        private fun <I: Parcelable> Parcel.writeEncryptedDataSet(data: Dataset.Encrypted<I>, flags: Int = 0) {
            writeLong(data.entryId)
            writeString(data.entryType)
            writeString(data.title)
            writeString(data.detail)
            writeEncryptedData(data.encryptionKey, flags)
            writeAutoFillIds(data.valueToFieldIds, flags)
        }

        private inline fun <reified I : Parcelable> Parcel.readEncryptedDataSet(): Dataset.Encrypted<I> {
            val entryId = readLong()
            // Type and title must be non-null or the read throws; detail may be null.
            val entryType = readString()!!
            val title = readString()!!
            val detail = readString()
            val encryptionKey = readEncryptedData()
            val valueToFieldIds = readAutoFillIds<I>()
            return Dataset.Encrypted(
                entryId,
                entryType,
                title,
                detail,
                encryptionKey,
                valueToFieldIds
            )
        }

        /**
         * Rebuilds the map that writeAutoFillIds writes: an entry count, then for each entry its
         * key, an ID count and that many parcelables. For example, one key with two IDs reads
         * count 1, three key arrays, count 2 and then two IDs. A zero count gives emptyList()
         * without allocating a list.
         */
        private inline fun <reified I : Parcelable> Parcel.readAutoFillIds(): Map<EncryptedData, List<I>> {
            val mapSize: Int = readInt()
            val autoFillIds = mutableMapOf<EncryptedData, List<I>>()
            repeat(mapSize) {
                val key = readEncryptedData()
                val idCount = readInt()
                autoFillIds[key] = if (idCount == 0) {
                    emptyList()
                } else {
                    ArrayList<I>(idCount).apply {
                        repeat(idCount) {
                            // The reified type supplies the class loader; a null element throws.
                            add(readParcelable<I>(I::class.java.classLoader)!!)
                        }
                    }
                }
            }
            return autoFillIds
        }

        private fun <I : Parcelable> Parcel.writeAutoFillIds(autoFillIds: Map<EncryptedData, List<I>>, flags: Int) {
            writeInt(autoFillIds.size)
            autoFillIds.entries.forEach {
                writeEncryptedData(it.key, flags)
                writeInt(it.value.size)
                it.value.forEach { id -> writeParcelable(id, flags) }
            }
        }

        internal fun Parcel.readEncryptedData(): EncryptedData {
            // Reads in stream order hmac, iv, data, then passes them positionally as hmac, data,
            // iv.
            val hmac = createByteArray()!!.toByteString()
            val iv = createByteArray()!!.toByteString()
            val data = createByteArray()!!.toByteString()
            return EncryptedData(hmac, data, iv)
        }

        internal fun Parcel.writeEncryptedData(data: EncryptedData, flags: Int) {
            // Stream order is hmac, iv, data, which readEncryptedData must match; flags is not
            // used.
            writeByteArray(data.hmac.toByteArray())
            writeByteArray(data.iv.toByteArray())
            writeByteArray(data.data.toByteArray())
        }

        private fun Parcel.readInlinePresentation(): Parcelable? {
            // InlinePresentation exists only from Android R, so older versions skip the read and
            // get null.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                readParcelable(InlinePresentation::class.java.classLoader)
            else
                null
        }
    }
}
