/*
 * Persists download records as one serialized ArrayList in a file under the app's files folder.
 * Every change reads the whole list, edits it in memory and rewrites the file. The lock is taken
 * on the class object, so separate instances over the same file do not interleave. save and delete
 * take the lock again through list(), which Java monitors allow.
 */
package com.netease.bimdesk.data.local;

import android.content.Context;

import com.netease.bimdesk.data.entity.DownloadResInfoPO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The local download records, newest first, kept as one serialized list in the app's files. The
 * download service and the offline page both use it, so each call holds the class lock.
 */
public class DownloadResStore {
    private final File file;

    public DownloadResStore(Context context) {
        file = new File(context.getFilesDir(), "download_records.ser");
    }

    @SuppressWarnings("unchecked")
    public List<DownloadResInfoPO> list() {
        synchronized (DownloadResStore.class) {
            // No file yet means no records: a new, modifiable list that save can insert into.
            if (!file.exists()) {
                return new ArrayList<>();
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (List<DownloadResInfoPO>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                // An unreadable file is not recovered: every later list, save and delete throws
                // this until the file is replaced.
                throw new IllegalStateException("download records unreadable", e);
            }
        }
    }

    /** Replaces the record with the same primary key, or inserts it first. */
    public void save(DownloadResInfoPO info) {
        synchronized (DownloadResStore.class) {
            List<DownloadResInfoPO> records = list();
            int index = indexOf(records, info.getPrimaryKey());
            if (index == -1) {
                // Index 0 keeps newest first; an existing key keeps its place, so updating a
                // record does not move it to the front.
                records.add(0, info);
            } else {
                records.set(index, info);
            }
            write(records);
        }
    }

    public void delete(String primaryKey) {
        synchronized (DownloadResStore.class) {
            List<DownloadResInfoPO> records = list();
            int index = indexOf(records, primaryKey);
            if (index != -1) {
                records.remove(index);
                // Writes only when a record was removed; deleting an unknown key leaves the file
                // untouched.
                write(records);
            }
        }
    }

    private static int indexOf(List<DownloadResInfoPO> records, String primaryKey) {
        for (int i = 0; i < records.size(); i++) {
            // Calls equals on each stored key, so stored keys must be non-null; a null primaryKey
            // argument matches no record.
            if (records.get(i).getPrimaryKey().equals(primaryKey)) {
                return i;
            }
        }
        return -1;
    }

    private void write(List<DownloadResInfoPO> records) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Copying into a fresh ArrayList means the file always holds an ArrayList, whatever
            // List type was passed in.
            out.writeObject(new ArrayList<>(records));
        } catch (IOException e) {
            throw new IllegalStateException("download records not written", e);
        }
    }
}
