/* Stand-in for Huawei Mobile Services, a sign-in and billing service that is not rebuilt here (see com.huawei.hms.jos.JosApps). */
package com.huawei.hmf.tasks;

public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> success(T result) {
        return new Task<T>(result, null);
    }

    public static <T> Task<T> failure(Exception exception) {
        return new Task<T>(null, exception);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (null == exception) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (null != exception) {
            listener.onFailure(exception);
        }
        return this;
    }

    public boolean isSuccessful() {
        return null == exception;
    }

    public Exception getException() {
        return exception;
    }
}
