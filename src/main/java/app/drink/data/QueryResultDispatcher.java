/*
 * Kotlin one-argument function that receives an StsToken result. A null token shows a short toast
 * and ends the progress listener at once. A present token schedules a RestoreDownloadTask, with
 * that token, the context and the listener, on DrinkDataManager's work thread.
 */
package app.drink.data;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import app.account.StsToken;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.calvidex.waterreminder.R;

public final class QueryResultDispatcher extends Lambda implements Function1 {
    public final Context context;
    public final DrinkDataManager.ProgressListener listener;

    public QueryResultDispatcher(Context context, DrinkDataManager.ProgressListener listener) {
        super(1);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object result) {
        // Bridge for the generic Function1 call; an argument that is not an StsToken fails with
        // ClassCastException.
        return ((Unit) this.invoke((StsToken) result));
    }

    public Unit invoke(StsToken token) {
        if (token == null) {
            Toast.makeText(this.context, R.string.fetch_sts_token_fail, Toast.LENGTH_SHORT).show();
            this.listener.onFailure();
        } else {
            Handler handler = DrinkDataManager.workHandler;
            Context context = this.context;
            DrinkDataManager.ProgressListener listener = this.listener;
            handler.post(new RestoreDownloadTask(token, context, listener));
        }

        return Unit.INSTANCE;
    }
}
