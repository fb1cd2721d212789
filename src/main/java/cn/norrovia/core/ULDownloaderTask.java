package cn.norrovia.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载文件到外部存储的Download目录,完成后打开安装
 */
public class ULDownloaderTask extends AsyncTask<String, Void, File> {
    private static final String TAG = "ULDownloaderTask";
    private final Activity activity;

    public ULDownloaderTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected File doInBackground(String... urls) {
        String url = urls[0];
        String name = Uri.parse(url).getLastPathSegment();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, name == null ? "download.apk" : name);
        dir.mkdirs();
        try (InputStream input = new URL(url).openStream(); OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            ULLog.e(TAG, "download failed: " + url + " " + e);
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
