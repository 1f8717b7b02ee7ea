package de.cyritor.missionx.android.base.sync;

import de.cyritor.common.app.sync.model.SyncError;
import de.cyritor.common.app.sync.model.SyncResponse;

import java.io.IOException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class SyncErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError cause) {
        // Status 444 carries a SyncResponse body whose error becomes a SyncException. Every other
        // failure is unwrapped to its underlying cause; an HTTP error status, which has none,
        // becomes an IOException.
        if ((cause.getResponse() != null) && (cause.getResponse().getStatus() == SyncError.HTTP_RC_CUSTOM_ERROR)) {
            SyncResponse response = (SyncResponse) cause.getBodyAs(SyncResponse.class);
            return new SyncLogic.SyncException(response.error);
        }
        return cause.getCause() != null ? cause.getCause() : new IOException(cause.getMessage(), cause);
    }
}
