// Part of the small RxDownload2 replacement: helpers.
package zlc.season.rxdownload2.function;

import io.reactivex.disposables.Disposable;

public class Utils {
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
