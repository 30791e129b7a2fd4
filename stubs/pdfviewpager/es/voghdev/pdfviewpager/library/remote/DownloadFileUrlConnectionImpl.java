// Stand-in for PdfViewPager (es.voghdev.pdfviewpager.library): written from this app's callers,
// not the library.
package es.voghdev.pdfviewpager.library.remote;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads with HttpURLConnection on a background thread. The file is written under a temporary
 * name and renamed when complete, so destinationPath never holds half a download.
 */
public class DownloadFileUrlConnectionImpl implements DownloadFile {
    private static final int TIMEOUT_MS = 15000;
    private static final int BUFFER_SIZE = 8192;
    private static final int MAX_REDIRECTS = 5;
    private static final long PROGRESS_STEP_BYTES = 64 * 1024;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Listener mListener;

    public DownloadFileUrlConnectionImpl(Listener listener) {
        mListener = listener;
    }

    @Override
    public void download(final String url, final String destinationPath) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, destinationPath);
                    postSuccess(url, destinationPath);
                } catch (Exception e) {
                    postFailure(e);
                }
            }
        }, "pdf-download");
        worker.setDaemon(true);
        worker.start();
    }

    private void fetch(String url, String destinationPath) throws IOException {
        File destination = new File(destinationPath);
        File parent = destination.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create directory " + parent);
        }
        HttpURLConnection connection = open(url);
        File partial = new File(destinationPath + ".part");
        try {
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partial);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int done = 0;
                long lastReported = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (done - lastReported >= PROGRESS_STEP_BYTES) {
                        lastReported = done;
                        postProgress(done, total);
                    }
                }
                postProgress(done, total);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (destination.exists() && !destination.delete()) {
            throw new IOException("Cannot replace " + destination);
        }
        if (!partial.renameTo(destination)) {
            throw new IOException("Cannot move the download to " + destination);
        }
    }

    /**
     * Connects, following redirects (also between http and https, which HttpURLConnection does not
     * do by itself), and fails on any status other than 2xx.
     */
    private static HttpURLConnection open(String url) throws IOException {
        String current = url;
        for (int i = 0; i <= MAX_REDIRECTS; i++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(false);
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                return connection;
            }
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            if (code >= 300 && code < 400 && location != null) {
                current = new URL(new URL(current), location).toString();
                continue;
            }
            throw new IOException("HTTP " + code + " for " + current);
        }
        throw new IOException("Too many redirects for " + url);
    }

    private void postProgress(final int progress, final int total) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onProgressUpdate(progress, total);
            }
        });
    }

    private void postSuccess(final String url, final String destinationPath) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onSuccess(url, destinationPath);
            }
        });
    }

    private void postFailure(final Exception e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFailure(e);
            }
        });
    }
}
