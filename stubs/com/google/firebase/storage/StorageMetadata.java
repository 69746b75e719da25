/*
 * Stand-in for Firebase Storage's StorageMetadata (see FirebaseStorage): where the uploaded data
 * can be downloaded from the stand-in's HTTP server.
 */
package com.google.firebase.storage;

import android.net.Uri;

public class StorageMetadata {
    private final Uri downloadUrl;

    StorageMetadata(Uri downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Uri getDownloadUrl() {
        return downloadUrl;
    }
}
