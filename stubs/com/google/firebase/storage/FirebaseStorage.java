/*
 * Stand-in for the cloud storage client (firebase-storage is not served here): the bucket is a
 * local folder, named by the system property "firebase.storage.dir".
 */
package com.google.firebase.storage;

import java.io.File;

public final class FirebaseStorage {

    /** The setting that names the local folder standing for the bucket. */
    public static final String DIR_PROPERTY = "firebase.storage.dir";

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty(DIR_PROPERTY, "")));
    }
}
