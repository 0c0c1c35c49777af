/*
 * Downloads one icon image off the UI thread and hands the decoded bitmap to Launcher.saveImage.
 * Callers pass three strings: image URL, app name and icon key. The background step stores the
 * name, the key and the URL's file extension in fields, so onPostExecute can pass them on.
 */
package com.mivetec.tv;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.InputStream;
import java.net.URL;

class ImageDownloadTask extends AsyncTask {


    final Launcher launcher;

    private String tag = "DownloadImage";
    private String extension = "png";
    private String appName = "";
    private String iconKey = "";

    @Override
    protected Object doInBackground(Object[] arr) {

        String[] stringArray = (String[]) arr;
        System.out.println(stringArray);
        String url = stringArray[0];
        String name = stringArray[1];
        String key = stringArray[2];
        Bitmap bitmap = null;
        try {
            // Any failure, such as a bad URL, a network error or undecodable data, leaves the
            // bitmap null. onPostExecute still calls saveImage with that null bitmap.
            extension = MimeTypeMap.getFileExtensionFromUrl(url);
            appName = name;
            iconKey = key;
            InputStream inputStream = (new URL(url)).openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            Log.d(tag, "Exception 1, Something went wrong!");
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Object result) {

        Bitmap bitmap = (Bitmap) result;
        launcher.saveImage(launcher.getApplicationContext(), bitmap, appName, extension, iconKey);
    }


    ImageDownloadTask(Launcher launcher) {

        super();
        this.launcher = launcher;
    }
}
