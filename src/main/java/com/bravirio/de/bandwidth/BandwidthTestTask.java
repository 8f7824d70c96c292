/*
 * Measures latency, download throughput and upload throughput one after another on a background
 * thread and stores each result. doInBackground runs one ping, then downloads downloadSizeKb
 * kilobytes into memory, then POSTs those same bytes to the upload URL, so the upload phase
 * depends on downloadedData from the download phase. recordSpeed turns a start time and a byte
 * count into megabits per second and seconds, and writes them both to the default shared
 * preferences and to AppPreferences. The constructor zeroes all stored values first, so a phase
 * that throws leaves zeros rather than results from an earlier run. An analytics event follows
 * each phase, and onPostExecute reports to the handler.
 */
package com.bravirio.de.bandwidth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.AppUrls;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.a.endpoints.ApiEndpoints;
import com.bravirio.de.utils.analytics.AnalyticsEvent;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import com.bravirio.de.utils.DialogHelper;

public class BandwidthTestTask extends AsyncTask<Void, Integer, Boolean> {
    private static final String TAG = "a";
    private final Handler handler;
    /**
     * Payload size in kilobytes. It is multiplied by 1024 and appended to the download test URL,
     * so 512 requests 524288 bytes.
     */
    private final int downloadSizeKb;
    private final Context context;
    /**
     * Holds the whole downloaded body in memory, because the upload phase resends these exact
     * bytes. It is replaced at the start of each download and dropped in onPostExecute.
     */
    private ByteArrayOutputStream downloadedData;
    /**
     * A single editor is created in the constructor and reused for every commit in this task.
     */
    private final SharedPreferences.Editor editor;

    /**
     * Resets latency, speeds and times to zero in AppPreferences and in the default preferences
     * before any measurement starts. The commit is synchronous and runs on the thread that builds
     * the task.
     */
    public BandwidthTestTask(Context context, Handler handler, int downloadSizeKb) {
        this.context = context;
        this.handler = handler;
        this.downloadSizeKb = downloadSizeKb;

        this.editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        AppPreferences.setLatency(this.context, 0);
        AppPreferences.setDownloadSpeed(0.0);
        AppPreferences.setDownloadTime(0.0);
        AppPreferences.setUploadSpeed(0.0);
        AppPreferences.setUploadTime(0.0);

        // SharedPreferences has no double type, so each double is stored as its 64-bit long
        // pattern and read back with Double.longBitsToDouble.
        this.editor.putLong("DOWNLOAD_SPEED", Double.doubleToLongBits(0.0));
        this.editor.putLong("DOWNLOAD_TIME", Double.doubleToLongBits(0.0));
        this.editor.putLong("UPLOAD_SPEED", Double.doubleToLongBits(0.0));
        this.editor.putLong("UPLOAD_TIME", Double.doubleToLongBits(0.0));
        this.editor.commit();
    }

    /**
     * Elapsed time is read when this method is called, so it covers everything since t1. For the
     * download that includes opening the connection as well as reading the body. For example,
     * 2,097,152 bytes in 2.0 s gives 2 * 8 / 2 = 8.0 Mbps.
     */
    private void recordSpeed(long t1, long bytes, boolean isDownload) {
        double sec = (System.nanoTime() - t1) / 1000000000.0;
        // Dividing by 1048576 (2^20) converts bytes to mebibytes, and multiplying by 8 converts
        // them to bits. Scaling by 10000, rounding and dividing keeps four decimals: 8.123456
        // becomes 81234.56, then 81235, then 8.1235.
        double mbps = Math.round((bytes / 1048576.0 * 8.0 / sec) * 10000) / 10000.0;
        if (isDownload) {
            // doubleToRawLongBits and doubleToLongBits give the same long for every value except
            // NaN, so the values written here and in the constructor decode the same way.
            this.editor.putLong("DOWNLOAD_SPEED", Double.doubleToRawLongBits(mbps));
            this.editor.putLong("DOWNLOAD_TIME", Double.doubleToRawLongBits(sec));
            this.editor.commit();
            AppPreferences.setDownloadSpeed(mbps);
            AppPreferences.setDownloadTime(sec);
        } else {
            this.editor.putLong("UPLOAD_SPEED", Double.doubleToRawLongBits(mbps));
            this.editor.putLong("UPLOAD_TIME", Double.doubleToRawLongBits(sec));
            this.editor.commit();
            AppPreferences.setUploadSpeed(mbps);
            AppPreferences.setUploadTime(sec);
        }
    }

    @Override
    protected Boolean doInBackground(Void... none) {

        // ping
        int ping = 0;
        try {
            // The timer starts before the process is spawned, so the result is the wall-clock time
            // from starting ping until the process exits, not only the network round trip.
            long t1 = System.nanoTime();
            Runtime runtime = Runtime.getRuntime();
            Process mIpAddrProcess = runtime.exec("ping -c 1 " + ApiEndpoints.getInterfaceHost());
            mIpAddrProcess.waitFor();
            long t2 = System.nanoTime();
            // Nanoseconds to milliseconds, truncated: 45,300,000 ns gives 45 ms.
            ping = (int) ((t2 - t1) / 1000000.0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Only a positive result is stored and reported. If exec or waitFor throws, ping stays 0
        // and the zero set in the constructor remains.
        if (ping > 0) {
            AppPreferences.setLatency(this.context, ping);
            AnalyticsEvent analyticsEvent = new AnalyticsEvent(this.context);
            analyticsEvent.setCategoryRes(R.string.analytics_network);
            analyticsEvent.setActionRes(R.string.analytics_ping);
            analyticsEvent.setLabelRes(R.string.analytics_shop_info);
            // The event value carries the latency in milliseconds.
            analyticsEvent.value = ping;
            analyticsEvent.send();
            String latency = "latency: " + ping + " ms";
        }

        // download
        try {
            long t1 = System.nanoTime();

            // The byte count is appended directly to the URL string, so 100 KB ends the URL with
            // 102400.
            URL url = new URL(AppUrls.getDownloadTestUrl() + this.downloadSizeKb * 1024);
            URLConnection ucon = url.openConnection();
            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            try {
                // A fresh buffer per run means a later upload never mixes in bytes from an earlier
                // run.
                this.downloadedData = new ByteArrayOutputStream();

                byte[] buffer = new byte[4096];
                int len;
                // Copies 4096-byte chunks until read returns -1 at end of stream. Memory use grows
                // with downloadSizeKb because every byte is kept.
                while ((len = bis.read(buffer)) != -1) {
                    this.downloadedData.write(buffer, 0, len);
                }
            } finally {
                // Both streams are closed even if reading throws; bis wraps is.
                is.close();
                bis.close();
            }

            // Reached only if the whole body was read without an exception; otherwise the stored
            // download speed and time stay zero.
            recordSpeed(t1, this.downloadedData.size(), true);

            long t2 = System.nanoTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        AnalyticsEvent analyticsEvent = new AnalyticsEvent(this.context);
        analyticsEvent.setCategoryRes(R.string.analytics_network);
        analyticsEvent.setActionRes(R.string.analytics_download);
        analyticsEvent.setLabelRes(2131755301);
        // Turns Mbps back into a long by multiplying by 1048576: 8.0 gives 8,388,608.
        analyticsEvent.value = (Double.valueOf(AppPreferences.getDownloadSpeed() * 1048576.0)).longValue();
        analyticsEvent.send();

        try {
            // If the download threw before downloadedData was assigned, size() throws a
            // NullPointerException, and the empty catch lets the upload phase still run.
            String downloadTime = "download time: " + AppPreferences.getDownloadTime() + " secs";
            String downloadSpeed = "download speed: " + Double.toString(AppPreferences.getDownloadSpeed()) + " Mbps";
            String downloadSize = "download size: " + downloadedData.size() / 1024 + " Kilobyte";
        } catch (Exception e) {
        }

        // upload
        try {
            long t1 = System.nanoTime();

            URL url = new URL(AppUrls.getUploadTestUrl());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                // Chunked streaming sends the body in 4096-byte chunks, so no Content-Length is
                // needed and the body is not buffered whole by the connection.
                urlConnection.setChunkedStreamingMode(4096);

                OutputStream out = urlConnection.getOutputStream();
                long length = 0;
                try {
                    // The upload body is the downloaded data. If no download buffer was created,
                    // this line throws and the upload phase is skipped with its zeros still
                    // stored.
                    ByteArrayInputStream in = new ByteArrayInputStream(this.downloadedData.toByteArray());

                    int bufferSize = 4096;
                    byte[] buffer = new byte[bufferSize];
                    int count;
                    // length counts the bytes actually written, and that count is what recordSpeed
                    // divides by.
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                        length += count;
                    }
                    out.flush();

                    in.close();
                } finally {
                    out.close();
                }

                // Timing stops after the body is written and the stream is closed, but before the
                // server's response code is read.
                recordSpeed(t1, length, false);

                // Reading the response code completes the exchange before disconnect.
                int code = urlConnection.getResponseCode();
            } finally {
                urlConnection.disconnect();
            }

            long t2 = System.nanoTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        analyticsEvent = new AnalyticsEvent(this.context);
        analyticsEvent.setCategoryRes(R.string.analytics_network);
        analyticsEvent.setActionRes(R.string.analytics_upload);
        analyticsEvent.setLabelRes(2131755303);
        // Same Mbps-to-long conversion as the download event.
        analyticsEvent.value = (Double.valueOf(AppPreferences.getUploadSpeed() * 1048576.0)).longValue();
        analyticsEvent.send();

        DialogHelper.createBuilder("upload time: ").append(AppPreferences.getUploadTime()).append(" secs").toString();
        DialogHelper.createBuilder("upload speed: ").append(AppPreferences.getUploadSpeed()).append(" Mbps").toString();

        return true;
    }

    @Override
    protected void onPostExecute(Boolean r) {
        super.onPostExecute(r);

        this.downloadedData = null;
        if (this.handler != null) {
            if (r) {
                DialogHelper.sendEvent(BusEvent.BANDWIDTH_TEST_OK, this.handler);
            } else {
                DialogHelper.sendEvent(BusEvent.BANDWIDTH_TEST_NOK, this.handler);
            }
        }
    }
}
