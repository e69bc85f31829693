/* Hands the backup credentials from the account server (null when refused or unreachable) to a consumer. */
package app.account;

import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StsTokenCallback implements Callback<StsToken> {
    public final Function1<? super StsToken, ?> consumer;

    public StsTokenCallback(Function1<? super StsToken, ?> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onResponse(Call<StsToken> call, Response<StsToken> response) {
        consumer.invoke(response.isSuccessful() ? response.body() : null);
    }

    @Override
    public void onFailure(Call<StsToken> call, Throwable t) {
        consumer.invoke(null);
    }
}
