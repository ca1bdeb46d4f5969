package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.LinkedList;

/**
 * Scans files one batch at a time over a single MediaScannerConnection. Later batches wait in the
 * queue until the current one completes.
 */
public class MediaScanQueue implements MediaScannerConnection.MediaScannerConnectionClient {

    public MediaScannerConnection connection;
    public LinkedList<String[]> pending;
    public String[] currentPaths;
    /**
     * Counts finished scans in the current batch. It is reset to zero when the batch ends.
     */
    public int scannedCount = 0;

    public MediaScanQueue(Context context) {
        pending = new LinkedList<String[]>();
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    // Starts the next queued batch only when no batch is under way and no scan connection is active.
    public final synchronized void scanNext() {
        if (currentPaths == null && !connection.isConnected() && pending.size() > 0) {
            currentPaths = pending.remove(0);
            connection.connect();
        }
    }

    public synchronized void enqueue(String path) {
        String[] paths = {path};
        if (paths.length > 0) {
            pending.add(paths);
            scanNext();
        }
    }

    @Override
    public synchronized void onMediaScannerConnected() {
        for (String path : currentPaths) {
            // The MIME type comes from the file extension. An unknown extension gives a null type,
            // which is passed on as is.
            String ext = MimeTypeMap.getFileExtensionFromUrl(path);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            connection.scanFile(path, type);
        }
    }

    @Override
    public synchronized void onScanCompleted(String path, Uri uri) {
        scannedCount++;
        // The connection closes only after every path in the batch has reported. The next batch
        // then starts, because scanNext waits for a finished batch and a disconnected connection.
        if (scannedCount == currentPaths.length) {
            connection.disconnect();
            scannedCount = 0;
            currentPaths = null;
            scanNext();
        }
    }
}
