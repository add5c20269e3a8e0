/*
 * Downloads a font file with one GET request into a given file and reports progress and the
 * outcome, together with the font name and target file, through an optional listener. The font
 * name comes from the first execute argument and is kept in a field so the UI-thread callbacks can
 * return it with each report. doInBackground streams the body in 1024-byte reads, updating shared
 * byte counters and posting progress. onProgressUpdate passes a null result and onPostExecute
 * passes true or false.
 */
package com.evvavex.bizimoji.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.evvavex.bizimoji.Const;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFontFileTask extends AsyncTask<String, Void, Boolean> {

    private final String TAG = "DownloadFontFileTask";

    private final static int BUFFER_SIZE = 1024;

    private Listener listener;

    private File outputFile;
    private String DownloadFontName;
    private String urlString;
    private FileOutputStream fileOutputStream;
    private int totalByte = 0;
    private int currentByte = 0;
    private byte[] buffer = new byte[BUFFER_SIZE];
    private BufferedInputStream bufferedInputStream;

    public interface Listener {
        /**
         * FontName and OutputFile identify the download a call refers to; result is null for
         * progress calls and true or false for the final one.
         */
        void onSuccess(Boolean result, String FontName, File OutputFile, int totalByte, int currentByte);
    }

    public DownloadFontFileTask(String urlString, File outputFile) {
        this.urlString = urlString;
        this.outputFile = outputFile;
    }

    @Override
    protected Boolean doInBackground(String... value) {
        // execute must be given at least one argument: this read sits outside the try block, so a
        // missing argument throws instead of yielding false.
        DownloadFontName = value[0];
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            // タイムアウト設定
            urlConnection.setConnectTimeout(Const.SERVER_CONNECTION_TIMEOUT);
            urlConnection.setReadTimeout(Const.SERVER_READ_TIMEOUT);
            // HTTPメソッド設定
            urlConnection.setRequestMethod("GET");
            // With redirects disabled, a 3xx reply fails the status check below.
            urlConnection.setInstanceFollowRedirects(false);
            // Accept言語の設定
            urlConnection.setRequestProperty("Accept-Language", "jp");
            // コネクションへ接続
            urlConnection.connect();
            int status = urlConnection.getResponseCode();
            // Non-200 responses, I/O errors while reading or writing the file and exceptions
            // caught by the outer handler return false; an error while closing is only logged.
            if (status != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream inputStream = urlConnection.getInputStream()) {
                bufferedInputStream = new BufferedInputStream(inputStream, BUFFER_SIZE);
                fileOutputStream = new FileOutputStream(outputFile);
                // This may be -1 when the response has no Content-Length, and that value is passed
                // to the listener as is.
                totalByte = urlConnection.getContentLength();
                currentByte = 0;
                if (bufferedInputStream != null) {
                    int numRead = 0;
                    try {
                        // Each read adds up to 1024 bytes, so a 3000-byte font might report 1024,
                        // 2048, then 3000.
                        while ((numRead = bufferedInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, numRead);
                            currentByte += numRead;
                            publishProgress();
                        }
                    } catch (IOException e) {
                        Log.d(TAG, e.toString());
                        try {
                            // Only the output stream is closed here; the input stream is closed by
                            // the try-with-resources block on return, and the incomplete file is
                            // not deleted.
                            fileOutputStream.close();
                        } catch (IOException closeError) {
                            Log.d(TAG, "CloseError:" + closeError.toString());
                        }
                        return false;
                    }
                } else {
                    Log.d(TAG, "bufferedInputStream == null");
                }
                try {
                    close();
                } catch (IOException e) {
                    Log.d(TAG, "CloseError:" + e.toString());
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            Log.d("debug", "downloadImage error");
            e.printStackTrace();
            return false;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        // Fields are read at delivery time, so consecutive progress calls can report the same
        // count twice or skip counts.
        if (listener != null) {
            listener.onSuccess(null, DownloadFontName, outputFile, totalByte, currentByte);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onSuccess(result, DownloadFontName, outputFile, totalByte, currentByte);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    private void close() throws IOException {
        fileOutputStream.flush();
        fileOutputStream.close();
        bufferedInputStream.close();
    }
}
