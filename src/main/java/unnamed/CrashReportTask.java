/*
 * Turns received app settings into a task. Null settings log a warning and yield a task already
 * completed with null. Otherwise sending pending store data and sending reports on the store
 * worker's executor are combined into one task that completes when both complete.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;

public final class CrashReportTask implements AsyncMapper {
    public final ReportContext reporter;

    @Override
    public final PendingTask applySettings(Object obj) throws Exception {
        AppSettings settings = (AppSettings) obj;
        Store store = reporter.store;
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            return TaskUtils.forResult(null);
        }

        return TaskUtils.whenAll(Arrays.asList(new PendingTask[]{Store.sendPending(store), store.reportManager.sendReports(null, store.worker.executor)}));
    }

    public CrashReportTask(ReportContext reportContext, String label) {
        this.reporter = reportContext;
    }
}
