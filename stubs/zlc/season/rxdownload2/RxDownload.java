// Small working replacement for RxDownload2 (not served): downloads a URL with okhttp to
// savePath/saveName, emitting the progress, trying again up to maxRetryCount times. One connection per
// download: maxThread is accepted and not used.
package zlc.season.rxdownload2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import zlc.season.rxdownload2.entity.DownloadStatus;

/**
 * Each attempt fetches the whole file from byte zero and overwrites it, whereas RxDownload2
 * resumes a partial download by range; with maxRetryCount 2 there are up to three attempts.
 */
public class RxDownload {
    private int maxRetryCount;

    public static RxDownload getInstance(Context context) {
        return new RxDownload();
    }

    public RxDownload maxThread(int max) {
        return this;
    }

    public RxDownload maxRetryCount(int max) {
        maxRetryCount = max;
        return this;
    }

    public Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        return Observable.create(new ObservableOnSubscribe<DownloadStatus>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadStatus> emitter) {
                OkHttpClient client = new OkHttpClient();
                IOException error = null;
                for (int attempt = 0; attempt <= maxRetryCount && !emitter.isDisposed(); attempt++) {
                    try {
                        fetch(client, url, new File(savePath, saveName), emitter);
                        emitter.onComplete();
                        return;
                    } catch (IOException e) {
                        error = e;
                    }
                }
                emitter.tryOnError(error != null ? error : new IOException("download cancelled"));
            }
        });
    }

    private static void fetch(OkHttpClient client, String url, File file, ObservableEmitter<DownloadStatus> emitter)
            throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            long total = response.body().contentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    emitter.onNext(new DownloadStatus(done, total));
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
    }
}
