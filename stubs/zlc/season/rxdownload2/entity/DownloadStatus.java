// Part of the small RxDownload2 replacement: the bytes downloaded of the total (-1: unknown).
package zlc.season.rxdownload2.entity;

import java.util.Locale;

public class DownloadStatus {
    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    /** e.g. "42.50%"; "0.00%" while the total is unknown. */
    public String getPercent() {
        double percent = totalSize > 0 ? downloadSize * 100.0 / totalSize : 0;
        return String.format(Locale.US, "%.2f%%", percent);
    }
}
