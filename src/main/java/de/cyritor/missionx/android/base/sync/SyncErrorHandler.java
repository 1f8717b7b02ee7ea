package de.cyritor.missionx.android.base.sync;

import de.cyritor.common.app.sync.model.SyncResponse;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class SyncErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError cause) {
        // Status 444 carries a SyncResponse body whose error becomes a SyncException. Every other
        // failure is unwrapped to its underlying cause.
        if ((cause.getResponse() != null) && (cause.getResponse().getStatus() == 444)) {
            SyncResponse response = (SyncResponse) cause.getBodyAs(SyncResponse.class);
            return new SyncLogic.SyncException(response.error);
        }
        return cause.getCause();
    }
}
