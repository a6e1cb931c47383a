/*
 * Downloads each given URL on a background thread into the temporary directory, saving each one
 * under the last segment of its path and logging percent progress as bytes arrive. doInBackground
 * passes the URLs to downloadAll, which fetches them in order. I/O errors in one file are logged
 * inside downloadFile and the loop goes on, while any other exception ends the loop. The result
 * string is always "0", because the running total is kept per file only.
 */
package com.student.studio.lib.download;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class AdDownloadTask extends AsyncTask<URL, String, String> {
	public static String exchangeAdsTag = "exchangeAds";
	
	@Override
	protected String doInBackground(URL... urls) {

		return downloadAll(urls);
	}
	
	@Override
	protected void onPostExecute(String result) {
		Log.d(logTag, "onPostExecute DownloadProcess completed id:" + adId);
	}
	
	@Override
	protected void onProgressUpdate(String... progress) {
		Log.d("ANDRO_ASYNC", progress[0]);
	}
	
	private String downloadAll(URL ... urls)
	{
		long total = 0;
		try {
			for (int i = 0; i < urls.length; i++) {
				downloadFile(urls[i]);
			}
			
		}catch (Exception e) {
			Log.d(logTag, e.toString());
		}
		
		return Long.toString(total);
	}
	
	/**
	 * Both fields are null unless code in the same package sets them before execute; they only
	 * label log lines.
	 */
	String logTag;
	String adId;
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.d(logTag, "onPreExecute id:" + adId);
	}

	private int downloadFile( URL url) {
		try {
			Log.d(logTag, "start downloading: " + url.getPath());
			URLConnection connection = url.openConnection();
			connection.connect();
			
			int fileLength = connection.getContentLength();
			
			// Each URL is written under its own file name in the app's temporary folder.
			try (InputStream input = new BufferedInputStream(url.openStream());
					OutputStream output = new FileOutputStream(new File(System.getProperty("java.io.tmpdir"),
							new File(url.getPath()).getName()))) {

				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					
					// The percentage is bytes so far times 100 divided by the reported length; 512
					// of 2048 bytes gives 25.
					publishProgress(""+(int) ((total * 100) / fileLength));

					output.write(data, 0, count);
				}
				
				output.flush();
			}
			return 1;
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Log.d(logTag, e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			Log.d(logTag, e.toString());
		}
		return 1;
	}
}
