/*
 * Holds the result code and error text every response carries, set through the @ParameterValue
 * fields or the public constructor; result 0 means success, and equals, hashCode and toString all
 * use both fields.
 */
package com.jallevo.networking.api;

import com.jallevo.networking.serialization.ParameterValue;

/**
 * The part every response has: {@code result} (0 is success) and, on failure, {@code error}.
 */
public class ApiResponse {

    @ParameterValue("result")
    private long result;

    @ParameterValue("error")
    private String error;

    /**
     * Leaves result at 0 and error null, so such an instance reports success until its fields are
     * filled.
     */
    protected ApiResponse() {
    }

    public ApiResponse(long resultCode, String message) {
        this.result = resultCode;
        this.error = message;
    }

    public long resultCode() {
        return result;
    }

    public String message() {
        return error;
    }

    public boolean isSuccessful() {
        return result == 0L;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApiResponse other = (ApiResponse) o;
        return result == other.result && (error == null ? other.error == null : error.equals(other.error));
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(result) + (error != null ? error.hashCode() : 0);
    }

    @Override
    public String toString() {
        // A null error is left out: result 5 with no error gives ApiResponse(result=5).
        return getClass().getSimpleName() + "(result=" + result + (error != null ? ", error=" + error : "") + ")";
    }
}
