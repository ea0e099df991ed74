/*
 * Describes a single remote file as a CloudEntry that always answers as a file. asFile returns the
 * entry itself and asFolder throws IllegalStateException, so callers should check isFile or
 * isFolder first. Implementations supply the identity, size, hash, content type and a category
 * limited to the CATEGORY codes. The companion also holds one shared table of icon ids, used by
 * getIconId for files and folders, and range checks over those ids.
 */
package com.jallevo.file

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention.SOURCE

interface RemoteFile : CloudEntry {

	val fileId : Long

	val size : Long

	val hash : Long

	val contentType : String

	val hasThumb : Boolean

	override fun asFile() : RemoteFile {
		return this
	}

	override fun asFolder() : RemoteFolder {
		error("Not a folder.")
	}

	override fun isFolder(): Boolean = false

	override fun isFile(): Boolean = true

	/**
	 * The Category IntDef is kept only in source and checked by lint; at runtime any Int is
	 * accepted.
	 */
	@Category
	val category: Int


	@IntDef([
		CATEGORY_OTHER,
		CATEGORY_IMAGES,
		CATEGORY_VIDEO,
		CATEGORY_AUDIO,
		CATEGORY_DOCUMENTS,
		CATEGORY_ARCHIVES
	])
	@Retention(SOURCE)
	annotation class Category


	companion object {

		const val CATEGORY_OTHER        =  0
		const val CATEGORY_IMAGES       =  1
		const val CATEGORY_VIDEO        =  2
		const val CATEGORY_AUDIO        =  3
		const val CATEGORY_DOCUMENTS    =  4
		const val CATEGORY_ARCHIVES     =  5

		//File icons

		const val FILE_TYPE_UNKNOWN                         = 0

		const val FILE_TYPE_IMAGE_GENERIC                   = 1
		const val FILE_TYPE_VIDEO_GENERIC                   = 2
		const val FILE_TYPE_AUDIO_GENERIC                   = 3

		const val FILE_TYPE_DOCUMENT_GENERIC                = 4
		const val FILE_TYPE_ARCHIVE_GENERIC                 = 5

		const val FILE_TYPE_DOCUMENT_WORD                   = 6
		const val FILE_TYPE_DOCUMENT_POWERPOINT             = 7
		const val FILE_TYPE_DOCUMENT_EXCEL                  = 8

		const val FILE_TYPE_DOCUMENT_MAC_WORD_PROCESSOR     = 10
		const val FILE_TYPE_DOCUMENT_MAC_PRESENTATION       = 11
		const val FILE_TYPE_DOCUMENT_MAC_SPREADSHEET        = 12

		const val FILE_TYPE_DOCUMENT_WORD_PROCESSOR         = 13
		const val FILE_TYPE_DOCUMENT_OPEN_SPREADSHEET       = 14
		const val FILE_TYPE_DOCUMENT_OPEN_PRESENTATION      = 15

		const val FILE_TYPE_WINDOWS_EXECUTABLE              = 16
		const val FILE_TYPE_DOCUMENT_PDF                    = 17
		const val FILE_TYPE_HTML                            = 18

		const val ICON_TYPE_DELETE_EVENT                    = 19
		const val FILE_TYPE_FOLDER                          = 20
		const val FILE_TYPE_EBOOK                           = 21

		const val FILE_TYPE_OSX_EXECUTABLE                  = 22
		const val FILE_TYPE_OSX_DISK_IMAGE                  = 23


		const val ICON_TYPE_TWO_FACTOR_AUTH = 24
		const val ICON_TYPE_CRYPTO_FOLDER = 25
		const val ICON_TYPE_CRYPTO_FILE = 26
		const val ICON_TYPE_PCLOUD_LOGO = 27
		const val ICON_TYPE_BACKUP_DEVICE_APPLE = 28
		const val ICON_TYPE_BACKUP_DEVICE_WINDOWS = 29
		const val ICON_TYPE_BACKUP_DEVICE_LINUX = 30


		/**
		 * Returns whether the icon id is one of the known types.
		 *
		 * The value ranges between 0 and [ICON_TYPE_BACKUP_DEVICE_LINUX].
		 */
		fun isKnownType(@Type iconId: Int): Boolean {
			// The upper bound is the literal 30, equal to ICON_TYPE_BACKUP_DEVICE_LINUX, so 31 and
			// any negative id return false.
			return when(iconId) {
				in 0..30 -> true
				else -> false
			}
		}

		fun isBackupDeviceIcon(@Type iconId: Int): Boolean {
			// True only for 28, 29 and 30, the Apple, Windows and Linux backup device icons.
			return when(iconId) {
				in ICON_TYPE_BACKUP_DEVICE_APPLE..ICON_TYPE_BACKUP_DEVICE_LINUX -> true
				else -> false
			}
		}

	}

}
