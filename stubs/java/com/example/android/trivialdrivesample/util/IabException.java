/*
 * Stand-in for com.example.android.trivialdrivesample.util.IabException (the in-app billing helper of
 * Google's TrivialDrive sample), which Maven Central does not serve. A failed billing operation.
 */
package com.example.android.trivialdrivesample.util;

public class IabException extends Exception {

    private final IabResult result;

    public IabException(IabResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public IabResult getResult() {
        return result;
    }
}
