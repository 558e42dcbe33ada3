/*
 * Caches the result of one request and fans it out to every caller waiting on it. request queues
 * the caller and calls the subclass's fetch, unless a fetch is marked in progress or a cached
 * answer can be returned. setResponse or setError then answers each queued callback once and
 * clears the queue.
 */
package com.zennovan.betterone.app;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class RequestHelper<T> {
    public RequestStatus status = RequestStatus.NOT_CALLED;
    public T data;

    public Response response;
    public ArrayList<Callback<T>> callbacks = new ArrayList<>();

    public abstract void fetch();

    public void setResponse(T result, Response r) {
        status = RequestStatus.HAVE_RESPONSE;
        data = result;
        response = r;
        if (callbacks != null) {
            for (Callback<T> cb : callbacks) {
                if (cb != null) {
                    cb.success(data, response);
                }
            }
            callbacks.clear();
        }
    }

    /**
     * request never marks FETCHING itself, so a second request made before fetch calls setFetching
     * starts another fetch. With a cached response and allowCacheResponse true, non-null data is
     * answered at once without queuing.
     */
    public void request(Callback<T> callback, boolean allowCacheResponse) {
        if (status == RequestStatus.FETCHING) {
            addCallback(callback);
        } else if (status == RequestStatus.ERROR_RESPONSE || status == RequestStatus.NOT_CALLED) {
            addCallback(callback);
            this.fetch();
        } else if (allowCacheResponse) {
            if (data != null) {
                callback.success(data, response);
            } else {
                addCallback(callback);
                this.fetch();
            }
        } else {
            addCallback(callback);
            this.fetch();
        }
    }

    public void setError(RetrofitError error) {
        this.status = RequestStatus.ERROR_RESPONSE;
        if (this.callbacks != null) {
            for (Callback<T> cb : this.callbacks) {
                if (cb != null) {
                    cb.failure(error);
                }
            }

            this.callbacks.clear();
        }

    }

    public void addCallback(Callback<T> callback) {
        this.callbacks.add(callback);
    }

    public void setFetching() {
        this.status = RequestStatus.FETCHING;
    }

    /**
     * Leaves queued callbacks and the last response in place; the next request fetches again.
     */
    public void reset() {
        this.data = null;
        this.status = RequestStatus.NOT_CALLED;
    }

    public  static enum RequestStatus {
        FETCHING,
        HAVE_RESPONSE,
        ERROR_RESPONSE,
        NOT_CALLED;

        private RequestStatus() {
        }
    }
}
