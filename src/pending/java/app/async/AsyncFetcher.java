/*
 * Declares loading work on a given Executor that reports through a ResultCallback, plus
 * registration of an ApiResult listener.
 */
package app.async;

import java.util.concurrent.Executor;

import api.ApiResult;

public interface AsyncFetcher {
    void load(Executor executor, ResultCallback callback);
    void addListener(ApiResult apiResult);
}
