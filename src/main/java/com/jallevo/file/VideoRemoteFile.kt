/*
 * Describes a video file with stream metadata and an offline state, and fixes its category to
 * CATEGORY_VIDEO. The companion builds a DefaultVideoFile either from a Metadata object or from
 * single fields. asVideoFile narrows any RemoteFile to this type, or to null.
 */
package com.jallevo.file

import java.time.Duration

interface VideoRemoteFile : RemoteFile, OfflineAccessible {

	val width : Int

	val height : Int

	val fps : Double?

	val rotate : Int

	val duration : Duration

	val videoCodec : String

	val videoBitRate : Int?

	val audioCodec : String

	val audioSampleRate : Int?

	val audioBitRate : Int?

	override val category: Int
		get() = CATEGORY_VIDEO

	/**
	 * CATEGORY_VIDEO is 2, the same value as FILE_TYPE_VIDEO_GENERIC, so icon lookups get the
	 * generic video icon.
	 */
	override fun getIconId(): Int {
		return CATEGORY_VIDEO
	}

	companion object {


		fun invoke(
			metadata: Metadata
		): VideoRemoteFile {
			return DefaultVideoFile(metadata)
		}


		fun invoke(
			id : String,
			name : String,
			isEncrypted : Boolean,
			created : Long,
			modified : Long,
			parentFolderId : Long,
			hasThumb: Boolean,
			height : Int,
			width : Int,
			rotate : Int,
			fps : Double? = null,
			fileId: Long = -1L,
			hash: Long = -1L,
			size: Long = -1L,
			contentType: String,
			isPublic : Boolean = false,
			isBackup : Boolean = false,
			offlineState: OfflineAccessState,
			duration: Duration? = null,
			videoCodec: String? = null,
			videoBitRate: Int? = null,
			audioSampleRate: Int? = null,
			audioCodec: String? = null,
			audioBitRate: Int? = null
		): VideoRemoteFile {
			// Arguments are passed by position, so they must stay in the order of
			// DefaultVideoFile's constructor; optional fields left out arrive as null or -1.
			return DefaultVideoFile(
				id,
				name,
				isEncrypted,
				created,
				modified,
				parentFolderId,
				hasThumb,
				height,
				width,
				rotate,
				fps,
				fileId,
				hash,
				size,
				contentType,
				isPublic,
				isBackup,
				offlineState,
				duration,
				videoCodec,
				videoBitRate,
				audioSampleRate,
				audioCodec,
				audioBitRate
			)
		}




		/**
		 * Returns null rather than throwing for a file that is not a video, such as an image.
		 */
		inline fun RemoteFile.asVideoFile() =
			when (this) {
				is VideoRemoteFile -> this
				else -> null
			}


	}



}
