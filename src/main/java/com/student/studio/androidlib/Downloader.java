/*
 * Fetches text from a URL in two ways. downloadToStream copies a response into a caller-supplied
 * file stream on the calling thread and reports success as a boolean. fetchAsync runs a
 * DownloadTask that reads the whole body into one string in the background and passes it to a
 * DownloadCallback on the main thread. Both paths drop a leading UTF-8 byte-order mark before
 * reading characters. The static file names are the local names VappsService uses for the
 * downloaded files.
 */
package com.student.studio.androidlib;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;

public final class Downloader {
    /**
     * These names are passed to openFileOutput by VappsService, so they name files in the app's
     * private files directory. They are public and not final, so any class can change them.
     */
    public static String appListFile = "appLists.xml";
    public static String adsConfigFile = "adsconfig.txt";
    public static String popupAdsFile = "filePopupAds.xml";
    public static String appVersionFile = "fileAppVersion.xml";
    public static String newAppVersionFile = "fileNewAppVersion2.xml";
    private static String logTag = "Acme.Labs";

    public Downloader() {
    }

    /**
     * This does blocking network I/O, so it has to run off the main thread; VappsService calls it
     * from worker threads. try-with-resources closes outStream on every path, including a
     * malformed URL or a failed connection. Any IOException is logged and turns the result into
     * false.
     */
    public static boolean downloadToStream(String path, FileOutputStream outStream) {

        boolean success = true;
        try (outStream) {
            AppLogger.logDebug("Download Start");
            long startTime = System.currentTimeMillis();

            URL url = new URL(path);
            URLConnection connection = url.openConnection();
            // This only sets a request header. It has no effect on how the response is decoded
            // below.
            connection.addRequestProperty("Content-Type",
                    "text/xml; charset=utf-8");
            // The BOM wrapper removes a leading UTF-8 byte-order mark so it is not copied into the
            // file. The reader then decodes with the platform default charset.
            InputStreamReader inStream = new InputStreamReader(
                    new BOMInputStream(connection.getInputStream(), ByteOrderMark.UTF_8));

            // The characters are encoded again as UTF-8, so the file is written in UTF-8 whatever
            // the platform charset is.
            OutputStreamWriter out = new OutputStreamWriter(outStream,
                    "utf-8");
            try {
                char[] buff = new char[1024];
                int bytesRead;
                // Copies up to 1024 chars per pass until read returns -1 at end of stream. For
                // example, a 3000-char body takes three passes: 1024, 1024 and 952.
                while ((bytesRead = inStream.read(buff)) > 0) {
                    out.write(buff, 0, bytesRead);
                }
                out.flush();
            } finally {
                inStream.close();
                out.close();
            }

            long endTime = System.currentTimeMillis();
            long deltaTime = endTime - startTime;

            AppLogger.logDebug(logTag, "download ready in " + deltaTime + " milisec");
        } catch (IOException e) {
            Log.d(logTag, "Error: " + e);
            success = false;
        }
        return success;
    }

    /**
     * Called only on the main thread and only with non-null text.
     */
    public interface DownloadCallback {
        public void onResult(String result);
    }

    /**
     * Fetches the whole body off the main thread and passes it to the callback on the main thread.
     * When the fetch fails, readText returns null and the callback is not run.
     */
    public final void fetchAsync(String url, DownloadCallback callback) {
        try {
            // A new task is created on each call because an AsyncTask instance can be executed
            // only once. execute also has to be called from the main thread.
            DownloadTask task = new DownloadTask(url, callback);
            task.execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final class DownloadTask extends AsyncTask<Object, Object, Object> {
        private DownloadCallback callback;
        private String url;

        public DownloadTask(String url, DownloadCallback callback) {
            this.callback = callback;
            this.url = url;
        }

        @Override
        protected void onPostExecute(Object result) {
            // This is what readText returned, so null means the fetch failed and the callback is
            // skipped.
            String text = (String) result;
            if (text != null) {
                try {
                    if (callback != null) {
                        callback.onResult(text);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Runs on the AsyncTask's background thread.
            return readText();
        }

        /**
         * Line breaks are dropped because each line is appended without a separator. Any exception
         * gives null, not the text read so far.
         */
        private String readText() {
            String result = "";
            try {
                URL url = new URL(this.url);
                URLConnection connection = url.openConnection();
                connection.addRequestProperty("Content-Type",
                        "text/xml; charset=utf-8");
                InputStreamReader stream = new InputStreamReader(
                        new BOMInputStream(connection.getInputStream(), ByteOrderMark.UTF_8));
                try (BufferedReader in = new BufferedReader(stream)) {
                    String inputLine;
                    while ((inputLine = in.readLine()) != null) {
                        result += inputLine;
                    }
                }
            } catch (Exception ex) {
                ex.toString();
                result = null;
            }
            return result;
        }
    }
}
