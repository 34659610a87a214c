/*
 * Shows an upgrade dialog for a ClientVersion and, when the user accepts, downloads the new apk,
 * checks that it carries this app's package name and signatures, and opens the system installer.
 * showUpdateDialog builds the prompt on a shared AlertDialog.Builder and starts UpdateTask from
 * its positive button; UpdateTask shows a progress dialog in onPreExecute, streams the file in
 * doInBackground, publishes percentages to onProgressUpdate and acts on the outcome in
 * onPostExecute. The class also keeps a first-start flag and the current version in the "sp_store"
 * preferences.
 */
package com.evnenor.phone.customer.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.activity.WelcomeActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.ClientVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * 升级更新管理类.
 *
 */
public class VersionUpdateTask {
    private LayoutInflater inflater;
    private AlertDialog.Builder builder;
    private Activity activity;

    private SharedPreferences settings;

    public VersionUpdateTask(Activity activity) {
        this.activity = activity;
        // One Builder per instance; each showUpdateDialog call configures it again and shows it
        // while the activity is not finishing.
        builder = new AlertDialog.Builder(this.activity);
        inflater = activity.getLayoutInflater();
        settings = activity.getSharedPreferences("sp_store", Context.MODE_PRIVATE);
    }

    /**
     * 弹出升级提示对话框.
     */
    public AlertDialog.Builder showUpdateDialog(final ClientVersion androidVersion) {
        if (null == androidVersion) {
            // A null version means no dialog and a null return; otherwise the builder is returned
            // whether or not it was shown.
            return null;
        }
        final View view = inflater.inflate(R.layout.dialog_version_update, null);
        TextView updateCurText = (TextView) view.findViewById(R.id.version_update_cur_text);
        TextView updateNextText = (TextView) view.findViewById(R.id.version_update_next_text);
        TextView fileSizeText = (TextView) view.findViewById(R.id.version_update_filesize_text);
        TextView messageText = (TextView) view.findViewById(R.id.version_update_message_text);
        updateCurText.setText("当前版本：" + MyApplication.getInstance_2().getVersion());
        updateNextText.setText("升级版本：" + androidVersion.getVersion());
        fileSizeText.setText("文件大小：" + androidVersion.getFileSize());
        // Each # becomes a line break and all spaces are removed, e.g. "1. fix #2. add" becomes
        // "1.fix" and "2.add" on two lines.
        String message = androidVersion.getMessage().replaceAll("#", "\n").replace(" ", "");
        messageText.setText(message);
        builder.setTitle("升级提示");
        builder.setView(view);
        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The apk goes to external storage, so the download starts only when it is
                // mounted; the dialog closes either way.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    new UpdateTask(activity, androidVersion).execute();
                } else {
                    ToastUtils.showShort(activity, "请检查您的sd卡！");
                }
                dialog.dismiss();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    dialog.dismiss();
                    activity.finish();
                }
                return false;
            }

        });
        // Only a forceUpdate of exactly "1" withholds the cancel button; null or any other value
        // counts as optional.
        if (!"1".equals(androidVersion.getForceUpdate())) {
            //非强制更新
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // On WelcomeActivity, cancelling calls toNextScreen before the dialog closes.
                    if (activity instanceof WelcomeActivity) {
                        ((WelcomeActivity) activity).toNextScreen();
                    } else {
                        dialog.dismiss();
                    }
                    dialog.dismiss();
                }
            });
        }

        // With cancelable false, touches outside and the back key do not close the dialog on their
        // own; the key listener set afterwards handles back.
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {

                    if (activity instanceof WelcomeActivity) {
                        ((WelcomeActivity) activity).toNextScreen();
                    }

                    dialog.dismiss();
                }
                // Returning true consumes every key, including back, so the dialog does not
                // process them further.
                return true;
            }
        });
        if (!activity.isFinishing()) {
            builder.show();
        }
        return builder;
    }

    /**
     * 下载异步类
     */
    public class UpdateTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Downloads the apk to external storage under evnenorD/version/<version>.apk behind a
         * progress dialog, checks its signature, then opens the installer.
         */
        private Activity activity;
        private ProgressBar pbar;
        private TextView ptext;
        /**
         * Bytes written so far and the total from Content-Length; mProgress is their ratio in
         * percent.
         */
        private int mDownloadedSize;
        private int mProgress;
        private long mTotalSize;
        private AlertDialog dialog;
        private String filePath;//文件路径
        private String fileName;//文件名字
        private ClientVersion androidVersion;
        @Override
        protected void onPreExecute() {
            activity.getLayoutInflater();
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.dialog_version_update_progress, null);
            pbar = (ProgressBar) view.findViewById(R.id.dialog_version_update_progress_pbar);
            ptext = (TextView) view.findViewById(R.id.dialog_version_update_progress_ptext);
            pbar.setProgress(mProgress);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            // Non-cancelable progress dialog built on the UI thread before the download starts; it
            // is dismissed only in onPostExecute.
            dialog = builder.create();
            dialog.setTitle("正在下载最新版本...");
            dialog.setView(view);
            dialog.setCancelable(false);
            dialog.show();

        }

        public UpdateTask(Activity activity, ClientVersion androidVersion) {
            this.activity = activity;
            this.androidVersion = androidVersion;

            //文件路径
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/evnenorD/version/";
            //文件名字
            fileName = androidVersion.getVersion() + ".apk";
            // filePath ends with a slash, so filePath + fileName in onPostExecute names the same
            // file as new File(filePath, fileName).
            File file = new File(filePath);
            File files = new File(filePath, fileName);
            // 如果目录不中存在，创建这个目录
            if (!file.exists()) {
                // Directory creation is repeated in doInBackground, so a directory removed between
                // construction and download is made again.
                file.mkdirs();
            }
            try {
                // 如果在同一文件夹下存在这个文件
                if (files.exists()) {
                    files.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean resultBoolean = true;
            String urlStr = androidVersion.getUrl();
            HttpClient httpClient = new DefaultHttpClient();
            // 10 second limits for connecting and for each read; an exceeded limit throws and ends
            // up in the catch as a failed download.
            httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);// 连接超时控制
            httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 10000);// 读取超时控制
            HttpGet httpGet = null;
            InputStream inStream = null;
            FileOutputStream foStream = null;
            try {
                httpGet = new HttpGet(urlStr);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                // A missing body or any status other than 200 returns false right away; the
                // finally block still closes the streams and shuts down the client.
                if (httpEntity == null || httpResponse.getStatusLine().getStatusCode() != 200) {
                    return false;
                }
                // getContentLength is negative when the server sends no length, in which case no
                // progress is published.
                mTotalSize = httpEntity.getContentLength();
                inStream = httpEntity.getContent();
                int len = -1;
                byte buf[] = new byte[1024];
                // 创建一个文件夹
                File file = new File(filePath);
                // 如果目录不中存在，创建这个目录
                if (!file.exists()) {
                    file.mkdirs();
                }

                // 创建一个文件
                File bitmapFileTemp = new File(filePath, fileName);
                // 如果在同一个文件夹下没有文件就创建文件
                if (!bitmapFileTemp.exists()) {
                    bitmapFileTemp.createNewFile();
                }

                // FileOutputStream truncates any existing file of the same version, so a partial
                // earlier download is overwritten.
                foStream = new FileOutputStream(bitmapFileTemp);
                while ((len = inStream.read(buf)) != -1) {
                    foStream.write(buf, 0, len);
                    foStream.flush();
                    mDownloadedSize += len;
                    if (mTotalSize > 0) {
                        // The 100L promotes the product to long so it cannot overflow int for
                        // large files; e.g. 3145728 of 12582912 bytes gives 25.
                        mProgress = (int) ((mDownloadedSize * 100L) / mTotalSize); // 显示百分比
                        publishProgress(mProgress);
                    }

                }
            } catch (Exception e) {
                // Any exception, including timeouts and IO errors, marks the download failed; the
                // partial file is left in place.
                resultBoolean = false;
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (foStream != null) {
                    try {
                        foStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                httpClient.getConnectionManager().shutdown();
            }
            // The signature check runs only on a complete download, and a mismatching file is
            // deleted before failure is reported.
            if (resultBoolean) {
                File apkFile = new File(filePath, fileName);
                if (!hasSameSignature(apkFile)) {
                    apkFile.delete();
                    resultBoolean = false;
                }
            }
            return resultBoolean;
        }

        /**
         * Passes only when the archive parses, names this app's package, and its signature array
         * equals the installed one element by element in the same order; any missing info or
         * lookup failure counts as a mismatch.
         */
        private boolean hasSameSignature(File apkFile) {
            try {
                PackageManager pm = activity.getPackageManager();
                PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                    return false;
                }
                PackageInfo installedInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
                return activity.getPackageName().equals(archiveInfo.packageName)
                        && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread for each publishProgress value, updating the bar and the
            // percent text.
            pbar.setProgress(values[0]);
            ptext.setText(values[0] + "%");
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Failure shows a long toast; success hands the file to the package installer with
            // FLAG_ACTIVITY_NEW_TASK.
            if (!result) {
                Toast.makeText(activity, "更新失败，请稍候重试...", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {
                // 跳到本地安装程序
                dialog.dismiss();
                Uri uri = Uri.fromFile(new File(filePath + fileName));
                Intent localIntent = new Intent(Intent.ACTION_VIEW);
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                activity.startActivity(localIntent);
            }
        }
    }


    /***
     * 标记已不是首次启动
     *
     * @param context
     */
    public void setFirstStart(Context context) {
        // commit writes synchronously, so isFirstStart sees the false flag right after this call.
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isFirst", false);
        editor.putString("version", MyApplication.getInstance_2().getVersion());
        editor.commit();
    }

    /***
     * 判断是否首次启动
     *
     * @param context
     */
    public boolean isFirstStart(Context context) {
        // A missing key counts as first start. When the flag is false, the result is true again
        // only if the current version string is not lexicographically greater than the fixed
        // string, since String.compareTo compares character by character.
        boolean isFirstStart = settings.getBoolean("isFirst", true);
        if (!isFirstStart) {
            if (MyApplication.getInstance_2().getVersion()
                    .compareTo("V3.0Build130701") > 0) {
                isFirstStart = false;
            } else {
                isFirstStart = true;
            }
        }
        return isFirstStart;
    }
}
