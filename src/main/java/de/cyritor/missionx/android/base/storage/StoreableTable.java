/*
 * Keeps Storeable objects as one JSON file per id under files/store_<SimpleName>. fileFor maps an
 * id to a URL-encoded file name. load reads and parses that file with the type from the TypeToken.
 * save writes the JSON to a ".tmp" sibling and renames it over the target. save and applyUpdate
 * are synchronized on the table, so writers take turns, while load takes no lock and relies on the
 * rename.
 */
package de.cyritor.missionx.android.base.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.cyritor.common.app.sync.model.Storeable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Keeps Storeable objects as JSON, one file per id in a folder of the app's files dir named after
 * the stored type. A file is written beside its target and then renamed over it, so a reader on
 * another thread always sees either the old or the new object.
 */
public class StoreableTable<T extends Storeable> {

    private final Gson gson;

    private final Type type;

    private final File dir;

    public StoreableTable(Context context, Gson gson, TypeToken<T> typeToken) {
        this.gson = gson;
        this.type = typeToken.getType();
        // The folder is named after the raw type's simple name, for example store_FragmentData, so
        // two tables of the same class share one folder.
        this.dir = new File(context.getFilesDir(), "store_" + typeToken.getRawType().getSimpleName());
        // The result of mkdirs is ignored; an already existing folder is the usual case.
        dir.mkdirs();
    }

    /**
     * Throws NoSuchElementException (a RuntimeException) when nothing is stored under the id, and a
     * RuntimeException when the stored object cannot be read.
     */
    public T load(String id) {
        Reader reader = null;
        try {
            // Read as UTF-8 to match the bytes that save writes.
            reader = new InputStreamReader(new FileInputStream(fileFor(id)), "UTF-8");
            return gson.fromJson(reader, type);
        } catch (FileNotFoundException e) {
            // A missing file is the only sign of an unknown id; callers such as
            // FragmentDataLoader.loadData catch it.
            throw new NoSuchElementException("Nothing stored for " + id);
        } catch (IOException e) {
            throw new RuntimeException("Could not read " + id, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Replaces the object stored under item.getStoreableId().
     */
    public synchronized void save(T item) {
        File target = fileFor(item.getStoreableId());
        // The temp file sits in the same folder, so the rename stays on one file system; for
        // example "gameday%2F5%2Fgames.tmp".
        File tmp = new File(dir, target.getName() + ".tmp");
        try {
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(gson.toJson(item, type).getBytes("UTF-8"));
            } finally {
                // Closed before the rename so every byte is written under the temp name first.
                out.close();
            }
            // When the rename fails, the old target stays unchanged and the temp file is left
            // behind.
            if (!tmp.renameTo(target)) {
                throw new IOException("Could not rename " + tmp);
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not store " + item.getStoreableId(), e);
        }
    }

    /**
     * Stores every object of a sync update, each replacing the one with the same id.
     */
    public synchronized void applyUpdate(List<T> update) {
        for (T item : update) {
            // save re-enters the monitor this method already holds, which Java allows, so the
            // whole list is written without another writer in between.
            save(item);
        }
    }

    /**
     * Ids hold "/" (e.g. "gameday/5/games"), so they are URL-encoded into a single file name.
     */
    private File fileFor(String id) {
        try {
            // For example, "gameday/5/games" becomes "gameday%2F5%2Fgames", one file directly
            // inside dir.
            return new File(dir, URLEncoder.encode(id, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not reached in practice.
            throw new RuntimeException(e);
        }
    }
}
