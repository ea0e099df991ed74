/*
 * Reads a name, size, creation or modification date, owner package or MIME type for a Uri, and
 * builds or fixes MIME types and file names. A "file" Uri is answered from the local file system
 * through java.io and java.nio; any other Uri is answered by a ContentResolver query. The query's
 * projection depends on whether the Uri is a documents Uri, has the MediaStore authority or has
 * the GOOGLE_PHOTOS_AUTHORITY authority. Dates are then read by trying known columns in order and,
 * failing that, by searching the cursor for an integer column whose name matches a term. Most
 * query failures end as null, -1 or "Unknown File" instead of an exception.
 */
package com.jallevo.utils;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.Date;
import java.util.Locale;

import unnamed.pe8;

import static com.jallevo.utils.Preconditions.checkNotNull;

/**
 * Utilities for interacting with the content resolver.
 */
public class ContentResolverUtils {
    /**
     * Fallback returned by resolveMimeType when no type is found; the two-argument resolveMimeType
     * treats it like a missing type.
     */
    private static final String MIMETYPE_UNKNOWN = "application/octet-stream";
    private static final String GOOGLE_PHOTOS_AUTHORITY = "com.google.android.apps.photos.contentprovider";

    private static final String[] PROJECTION_MEDIA_STORE_DATE_MODIFIED = new String[]{MediaStore.MediaColumns.DATE_MODIFIED};
    /**
     * Order matters: tryMediaStoreDateFromColumns returns the first non-null date, so DATE_TAKEN
     * wins over DATE_ADDED when both are set.
     */
    private static final String[] PROJECTION_MEDIA_STORE_DATE_CREATED = new String[]{MediaStore.Video.Media.DATE_TAKEN, MediaStore.MediaColumns.DATE_ADDED};
    private static final String[] PROJECTION_GOOGLE_PHOTOS_DATE_CREATED = new String[]{MediaStore.Video.Media.DATE_TAKEN};
    private static final String[] PROJECTION_GOOGLE_PHOTOS_DATE_MODIFIED = new String[]{MediaStore.MediaColumns.DATE_MODIFIED};

    private static final String[] PROJECTION_DOCUMENTS_DATE_MODIFIED = new String[]{DocumentsContract.Document.COLUMN_LAST_MODIFIED};
    private static final String[] PROJECTION_MEDIASTORE_SIZE = new String[]{OpenableColumns.SIZE};
    private static final String[] PROJECTION_GENERAL_SIZE = new String[]{DocumentsContract.Document.COLUMN_SIZE};
    private static final String[] PROJECTION_OWNER_PACKAGE = new String[]{MediaStore.MediaColumns.OWNER_PACKAGE_NAME};
    private static final String[] OPENABLE_COLUMNS_PROJECTION = {OpenableColumns.DISPLAY_NAME};
    /**
     * Entry 0 (_ID) is only read to build a fallback name; the name loop in
     * queryMediaStoreFilename starts at index 1.
     */
    private static final String[] MEDIASTORE_NAME_PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.TITLE
    };

    /**
     * A name counts as invalid when it is null, empty or equal to MediaStore's placeholder for
     * unknown values.
     */
    private static boolean filenameIsInvalid(String name) {
        return TextUtils.isEmpty(name) || MediaStore.UNKNOWN_STRING.equals(name);
    }

    /**
     * Returns the first column, in cursor order, that passes the pe8.y check against term and
     * whose type in the current row equals assertedDataType, or -1 if there is none. A matching
     * column of another type is skipped and the scan goes on. The cursor must already be on a row
     * for getType to work.
     */
    private static int findColumnIndexContaining(String term, Cursor cursor, int assertedDataType) {
        int columnIndex = -1;

        for (String columnName : cursor.getColumnNames()) {
            if (pe8.y(columnName, term, true)) {
                int index = cursor.getColumnIndex(columnName);
                if (cursor.getType(index) == assertedDataType) {
                    columnIndex = index;
                    break;
                }
            }
        }
        return columnIndex;
    }

    /**
     * A column that is missing from the cursor gives null, so callers can pass column names the
     * query may not have returned.
     */
    private static Date getMediaStoreDate(Cursor cursor, String columnName) {
        checkNotNull(cursor);
        checkNotNull(columnName);

        int columnIndex = cursor.getColumnIndex(columnName);
        Date date = columnIndex != -1 ? MediaStoreUtils.readMediaStoreDate(cursor, columnIndex) : null;
        return date;
    }

    /**
     * If the provided mimetype is different from the one resolved from the file extension then we try to append the extension resolved from the mimetype.
     *
     * @param filename the original filename
     * @param mimetype - the mimetype of the data
     * @return the normalized filename.
     */
    public static String normalizeFilenameForMimeType(String filename, String mimetype) {
        // Example: ("photo", "image/jpeg") resolves "photo" to octet-stream, which differs, so
        // MimeTypeMap's "jpg" is appended, giving "photo.jpg". ("photo.jpg", "image/jpeg") matches
        // and is returned unchanged. A null mimetype, or a type with no known extension, also
        // leaves the name unchanged.
        if (mimetype != null && !mimetype.equals(resolveMimeType(filename))) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
            if (extension != null) {
                return filename + "." + extension;
            }
        }
        return filename;
    }

    private static String queryMediaStoreFilename(Uri uri, ContentResolver resolver) {
        String fileName = null;
        try (Cursor cursor = resolver.query(uri, MEDIASTORE_NAME_PROJECTION, null, null, null)) {
            // fileName is overwritten only when the column exists, so an invalid value from an
            // earlier column carries on to the next check.
            if(cursor != null && cursor.moveToFirst()){
                for (int i = 1; i < MEDIASTORE_NAME_PROJECTION.length; i++){
                    int index = cursor.getColumnIndex(MEDIASTORE_NAME_PROJECTION[i]);
                    if (index != -1) {
                        fileName = cursor.getString(index);
                    }
                    if(!filenameIsInvalid(fileName)) {
                        break;
                    }
                }

                if(filenameIsInvalid(fileName)) {
                    int index = cursor.getColumnIndex(MEDIASTORE_NAME_PROJECTION[0]);
                    // Example: _ID 42 gives "Unknown File 42". Without an _ID column the argument
                    // is "", giving "Unknown File " with a trailing space, which filenameIsInvalid
                    // accepts.
                    long id = index != -1 ? cursor.getLong(index) : -1;
                    fileName = String.format(Locale.US, "Unknown File %s", index != -1 ? id : "");
                }
            }
        }
        // Covers a null cursor or a cursor with no rows, where fileName is still null.
        if (filenameIsInvalid(fileName)) {
            fileName = "Unknown File";
        }
        return fileName;
    }

    /**
     * Reads only OpenableColumns.DISPLAY_NAME; an absent column, a null cursor or no rows all end
     * as "Unknown File".
     */
    private static String queryOpenableUriFilename(Uri uri, ContentResolver resolver) {
        String fileName = null;
        try (Cursor cursor = resolver.query(uri, OPENABLE_COLUMNS_PROJECTION, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OPENABLE_COLUMNS_PROJECTION[0]);
                fileName = index != -1 ? cursor.getString(index) : null;
            }
        }

        if (filenameIsInvalid(fileName)) {
            fileName = "Unknown File";
        }

        return fileName;
    }

    /**
     * Read a date from the Uri. Resolves the date column as creation date.
     *
     * @param context the context
     * @param uri     - the uri
     * @return the date, or null if no date available
     */
    @Nullable
    public static Date readCreationDateFromUri(Context context, Uri uri) {
        checkNotNull(context);
        checkNotNull(uri);
        // Local files skip the resolver: the time comes from the NIO "creationTime" attribute, and
        // an IOException gives null.
        if ("file".equals(uri.getScheme())) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                try {
                    FileTime time = (FileTime) Files.getAttribute(file.toPath(), "creationTime");
                    if (time != null) {
                        return new Date(time.toMillis());
                    }
                } catch (IOException e) {
                    // Ignore
                }
            }
            return null;
        }

        // A null projection asks the provider for all of its columns, which the name search
        // further down can then scan.
        String[] projection = null;
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            projection = PROJECTION_MEDIA_STORE_DATE_CREATED;
        } else if (GOOGLE_PHOTOS_AUTHORITY.equals(uri.getAuthority())) {
            projection = PROJECTION_GOOGLE_PHOTOS_DATE_CREATED;
        }

        ContentResolver resolver = context.getApplicationContext().getContentResolver();

        Date date = null;
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The MediaStore creation column names are tried whatever projection was queried;
                // names absent from the cursor just give null.
                date = tryMediaStoreDateFromColumns(cursor, PROJECTION_MEDIA_STORE_DATE_CREATED);
                if (date == null) {
                    int columnIndex = findColumnIndexContaining("created", cursor, Cursor.FIELD_TYPE_INTEGER);
                    if (columnIndex != -1) {
                        date = MediaStoreUtils.readMediaStoreDate(cursor, columnIndex);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return date;
    }

    /**
     * Returns the last path segment for a "file" Uri. Otherwise it queries a name, by MediaStore
     * columns or openable columns, and adds an extension from the resolver's type. An empty "file"
     * name throws IllegalArgumentException, because it sits outside the try. Any failure in the
     * query path falls back to the last path segment, which may be null.
     */
    public static String readFileNameFromUri(Context context, Uri uri) {
        checkNotNull(context);
        checkNotNull(uri);

        if ("file".equals(uri.getScheme())) {
            String name = uri.getLastPathSegment();
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("'" + uri + "' is not a file.");

            }
            return name;
        }

        try {
            ContentResolver resolver = context.getApplicationContext().getContentResolver();
            String fileName;
            if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
                fileName = queryMediaStoreFilename(uri, resolver);
            } else {
                fileName = queryOpenableUriFilename(uri, resolver);
            }
            return normalizeFilenameForMimeType(fileName, resolver.getType(uri));
        } catch (Exception e) {
            return uri.getLastPathSegment();
        }
    }

    public static long readFileTotalSizeFromUri(Context context, Uri uri) {
        checkNotNull(context);
        checkNotNull(uri);

        if ("file".equals(uri.getScheme())) {
            // Returns -1 for an empty path, a missing file or a SecurityException.
            if (TextUtils.isEmpty(uri.getPath())) {
                return -1;
            }
            try {
                File file = new File(uri.getPath());
                return file.exists() ? file.length() : -1;
            } catch (SecurityException e) {
                return -1;
            }
        }

        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        // Documents Uris report their size in COLUMN_SIZE; other Uris use OpenableColumns.SIZE.
        String[] projection = DocumentsContract.isDocumentUri(context, uri) ? PROJECTION_GENERAL_SIZE : PROJECTION_MEDIASTORE_SIZE;

        long totalSize = -1;
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {

            if (cursor != null && cursor.moveToFirst()) {
                // Gives -1 when the provider omits the column; a null cursor, no rows or a failed
                // query also leave -1.
                int index = cursor.getColumnIndex(projection[0]);
                totalSize = index != -1 ? cursor.getLong(index) : -1;
            }

        } catch (Exception e) {
        }
        return totalSize;
    }

    /**
     * Read a date from the Uri. Resolves the date column as last modified date.
     *
     * @param context the context
     * @param uri     - the uri
     * @return the date, or null if no date available
     */
    @Nullable
    public static Date readLastModifiedDateFromUri(Context context, Uri uri) {
        checkNotNull(context);
        checkNotNull(uri);
        if ("file".equals(uri.getScheme())) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                try {
                    // exists() is checked because lastModified() returns 0 for a missing file,
                    // which would become a date at the epoch.
                    return file.exists() ? new Date(file.lastModified()) : null;
                } catch (SecurityException e) {
                }
            }

            return null;
        }

        String[] projection = null;
        // Documents Uris are checked first, so they get COLUMN_LAST_MODIFIED even when their
        // authority matches a later branch.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            projection = PROJECTION_DOCUMENTS_DATE_MODIFIED;
        } else if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            projection = PROJECTION_MEDIA_STORE_DATE_MODIFIED;
        } else if (GOOGLE_PHOTOS_AUTHORITY.equals(uri.getAuthority())) {
            projection = PROJECTION_GOOGLE_PHOTOS_DATE_MODIFIED;
        }

        ContentResolver resolver = context.getApplicationContext().getContentResolver();

        Date date = null;
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // With a null projection every column was queried, so DATE_MODIFIED is looked up
                // by name among them.
                date = projection != null ? tryMediaStoreDateFromColumns(cursor, projection) : tryMediaStoreDateFromColumns(cursor, PROJECTION_MEDIA_STORE_DATE_MODIFIED);
                if (date == null) {
                    // Falls back to the first integer column whose name matches "modified".
                    int columnIndex = findColumnIndexContaining("modified", cursor, Cursor.FIELD_TYPE_INTEGER);
                    if (columnIndex != -1) {
                        date = MediaStoreUtils.readMediaStoreDate(cursor, columnIndex);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return date;
    }

    /**
     * Unlike the other readers, this one checks no arguments, catches no query exception and uses
     * the given context's resolver instead of the application's. The annotation only silences
     * lint; nothing here checks the running API level.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    public static String readOwnerPackage(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String packageName = null;
        try (Cursor cursor = resolver.query(uri, PROJECTION_OWNER_PACKAGE, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is OWNER_PACKAGE_NAME, the only column requested; a SQL null gives
                // null.
                packageName = cursor.isNull(0) ? null : cursor.getString(0);
            }
        }
        return packageName;
    }

    /**
     * Resolves the mime type for the provided filename.
     * Tries to resolve the mime type using the extension of the filename.
     * Returns {@value #MIMETYPE_UNKNOWN} if the mime type cannot be resolved.
     *
     * @param filename the filename
     * @return the mime type if one was resolved, octet stream otherwise
     */
    public static String resolveMimeType(String filename) {
        String extension = FileUtils.getFileNameExtension(filename);
        if (extension != null) {
            // Lower-casing with Locale.US makes "PHOTO.JPG" resolve the same way as "photo.jpg",
            // whatever the device locale.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
            if (mimeType != null) {
                return mimeType;
            }
        }
        return MIMETYPE_UNKNOWN;
    }

    /**
     * Tries the columns in array order and returns the first non-null date, or null if none gives
     * one.
     */
    private static Date tryMediaStoreDateFromColumns(Cursor cursor, String[] columnNames) {
        checkNotNull(cursor);
        checkNotNull(columnNames);

        for (String column : columnNames) {
            Date date = getMediaStoreDate(cursor, column);
            if (date != null) {
                return date;
            }
        }

        return null;
    }

    /**
     * Keeps the caller's type unless it is null or octet-stream. Example: ("a.pdf", null) gives
     * "application/pdf"; ("a.pdf", "text/plain") stays "text/plain".
     */
    public static String resolveMimeType(String filename, String mimeType) {
        return mimeType == null || MIMETYPE_UNKNOWN.equals(mimeType)
                ? resolveMimeType(filename)
                : mimeType;
    }
}
