/*
 * Stand-in for Firebase Storage's StorageReference (see FirebaseStorage): one path under the
 * stand-in's folder.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference getRoot() {
        return new StorageReference(storage, "");
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public UploadTask putBytes(final byte[] bytes) {
        return UploadTask.start(storage, path, new UploadTask.Source() {
            @Override
            public InputStream open() {
                return new ByteArrayInputStream(bytes);
            }
        });
    }

    /** Reads a file or content Uri; a null Uri throws NullPointerException here, as the caller expects. */
    public UploadTask putFile(final Uri uri) {
        final String scheme = uri.getScheme();
        return UploadTask.start(storage, path, new UploadTask.Source() {
            @Override
            public InputStream open() throws Exception {
                if ("file".equals(scheme)) {
                    return new FileInputStream(new File(uri.getPath()));
                }
                return FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri);
            }
        });
    }

    /** The uploads to this path or under it that have not finished yet. */
    public List<UploadTask> getActiveUploadTasks() {
        List<UploadTask> tasks = new ArrayList<>();
        synchronized (storage.activeTasks) {
            for (UploadTask task : storage.activeTasks) {
                if ((task.path + "/").startsWith(path.isEmpty() ? "" : path + "/")) {
                    tasks.add(task);
                }
            }
        }
        return tasks;
    }
}
