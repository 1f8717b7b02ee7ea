/*
 * Stand-in for com.example.android.trivialdrivesample.util.IabResult (the in-app billing helper of
 * Google's TrivialDrive sample), which Maven Central does not serve. The outcome of a billing operation:
 * a billing response code (0 = OK) and a message.
 */
package com.example.android.trivialdrivesample.util;

public class IabResult {

    private final int response;
    private final String message;

    /**
     * Stores the message unchanged; the real IabResult appends the response code's description to
     * it.
     */
    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
