/*
 * Stand-in for Firebase Storage's UploadTask (see FirebaseStorage): copies its data into the
 * stand-in's folder on a background thread, then calls its success or failure listeners on the main
 * thread and stops being active.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies the source into a file under the storage folder on the uploader executor, then, on the
 * main handler, drops the task from the active set and calls its success or failure listeners.
 */
public class UploadTask {
    interface Source {
        InputStream open() throws Exception;
    }

    final String path;
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    private UploadTask(String path) {
        this.path = path;
    }

    static UploadTask start(final FirebaseStorage storage, final String path, final Source source) {
        final UploadTask task = new UploadTask(path);
        synchronized (storage.activeTasks) {
            storage.activeTasks.add(task);
        }
        storage.uploader.execute(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                try (InputStream in = source.open()) {
                    File file = new File(storage.folder, path);
                    file.getParentFile().mkdirs();
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception e) {
                    failure = e;
                }
                final Exception error = failure;
                storage.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (storage.activeTasks) {
                            storage.activeTasks.remove(task);
                        }
                        if (error == null) {
                            TaskSnapshot snapshot = new TaskSnapshot(Uri.parse(storage.baseUrl + path));
                            for (OnSuccessListener<? super TaskSnapshot> listener : task.successListeners) {
                                listener.onSuccess(snapshot);
                            }
                        } else {
                            for (OnFailureListener listener : task.failureListeners) {
                                listener.onFailure(error);
                            }
                        }
                    }
                });
            }
        });
        return task;
    }

    /** The listener runs on the main thread. */
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        // Listeners of either kind added after completion are never called here, unlike Firebase
        // tasks, which still call them.
        successListeners.add(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public static class TaskSnapshot {
        private final StorageMetadata metadata;

        TaskSnapshot(Uri downloadUrl) {
            metadata = new StorageMetadata(downloadUrl);
        }

        public StorageMetadata getMetadata() {
            return metadata;
        }
    }
}
