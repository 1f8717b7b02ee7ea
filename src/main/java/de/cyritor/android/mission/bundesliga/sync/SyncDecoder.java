/*
 * Turns the rawData text of a push message into a SyncResponse. The data is Base64-decoded,
 * gunzipped, read as UTF-8 text and parsed as JSON by the shared Gson serializer, with each stream
 * wrapping the one before it.
 */
package de.cyritor.android.mission.bundesliga.sync;

import android.util.Base64;

import de.cyritor.common.app.sync.model.SyncPushMessage;
import de.cyritor.common.app.sync.model.SyncResponse;
import de.cyritor.missionx.basemodel.serialization.GsonSerialization;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class SyncDecoder {

    public static SyncResponse decodeResponse(SyncPushMessage message) throws IOException {
        byte[] bytes = Base64.decode(message.rawData, Base64.DEFAULT);
        InputStream byteStream = new ByteArrayInputStream(bytes);
        // GZIPInputStream reads the gzip header in its constructor, so data that is not gzip
        // throws IOException here, before the try block.
        InputStream gzipStream = new GZIPInputStream(byteStream);
        InputStreamReader inputStreamReader = new InputStreamReader(gzipStream, "utf-8");
        BufferedReader reader = new BufferedReader(inputStreamReader);

        try {
            return GsonSerialization.serializer.fromJson(reader, SyncResponse.class);
        } finally {
            // Closing the outermost reader closes the whole chain beneath it.
            reader.close();
        }
    }
}
