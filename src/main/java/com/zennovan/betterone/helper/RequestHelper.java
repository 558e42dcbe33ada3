/*
 * Wraps one REST request so that any number of callers can ask for its result while it is fetched
 * at most once at a time. makeRequest() either queues the caller's callback and fires the abstract
 * call(), queues it behind a fetch already running, or answers at once from the cached result. The
 * status only becomes FETCHING through started(), so a call() implementation needs to invoke it,
 * or each overlapping makeRequest fires call() again. succeeded(), typeError() and failed() set
 * the final status and drain the shared callback queue, so every waiting caller hears the same
 * outcome once.
 */
package com.zennovan.betterone.helper;

import android.support.annotation.Nullable;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.interfaces.RequestHelperCallback;

import java.util.LinkedList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The `RequestHelper` is useful when we use a RESTful API with the intention of wrapping around
 * our needed request. For example, if `GET /restful_api/latest_results` will return `fdsa`,
 * and `GET /restful_api/latest_results_2` will return `42`, we could write a `RequestHelper` just for
 * `latest_results`, and another helper for `latest_results_2`.
 *  <p/>
 * While a request is being fetched, further calls to makeRequest do not fire another request;
 * their callbacks are queued and all of them get the result through a RequestHelperCallback.
 * If you intend on making the request again, you must call reset() and remake the request.
 *  <p/>
 * When allowReturningLastResponse is set, the returned response is the last response cached,
 * even for calls made in the past.
 */

public abstract class RequestHelper<T> {
  /**
   * Selects the branch taken in makeRequest; starts as NOT_CALLED and changes only through
   * started(), the three outcome methods and reset().
   */
  public RequestStatus requestStatus;

  @Nullable
  public T lastResponse;
  @Nullable
  public Response lastJSONResponse;

  /**
   * FIFO queue of waiting callers: add() appends and pop() takes from the head, so callbacks are
   * answered in the order they arrived.
   */
  public LinkedList<RequestHelperCallback<T>> callbacks = new LinkedList<>();

  public RequestHelper() {
    requestStatus = RequestStatus.NOT_CALLED;
  }

  /**
   * Fires the actual request.
   */
  public abstract void call();

  /**
   * Returns the last response the helper has recorded.
   */
  @Nullable
  public abstract T getLastResponse();

  public void started() {
    requestStatus = RequestStatus.FETCHING;
  }

  /**
   * The result is stored before the queue is drained, so a callback that calls makeRequest again
   * while HAVE_RESPONSE sees the new value.
   */
  public void succeeded(T response, Response jsonResponse) {
    requestStatus = RequestStatus.HAVE_RESPONSE;
    lastResponse = response;
    lastJSONResponse = jsonResponse;
    if (callbacks != null) {
      while (!callbacks.isEmpty()) {
        // Popping empties the queue as it goes, so each queued callback is answered exactly once
        // and a later outcome cannot reach it again.
        RequestHelperCallback<T> callback = callbacks.pop();
        if (callback != null) {
          callback.success(this.lastResponse, lastJSONResponse);
        }
      }
    }
  }

  public void typeError(TypeResult typeResult) {
    // lastResponse is left untouched, so an earlier good result is still returned by a later
    // makeRequest with allowReturningLastResponse.
    requestStatus = RequestStatus.ERROR_RESPONSE;
    if (callbacks != null) {
      while (!callbacks.isEmpty()) {
        RequestHelperCallback<T> callback = callbacks.pop();
        if (callback != null) {
          callback.typeError(typeResult);
        }
      }
    }
  }

  public void failed(RetrofitError retrofitError) {
    requestStatus = RequestStatus.ERROR_RESPONSE;
    if (callbacks != null) {
      while (!callbacks.isEmpty()) {
        RequestHelperCallback<T> callback = callbacks.pop();
        if (callback != null) {
          callback.failure(retrofitError);
        }
      }
    }
  }

  /**
   * Example: status NOT_CALLED, caller A queues and call() runs; started() sets FETCHING, so
   * caller B only queues; succeeded() then answers A and then B.
   */
  public void makeRequest(RequestHelperCallback<T> callback, boolean allowReturningLastResponse) {
    if (requestStatus == RequestStatus.FETCHING) {
      addCallBack(callback);
    } else if (requestStatus == RequestStatus.ERROR_RESPONSE || requestStatus == RequestStatus.NOT_CALLED) {
      addCallBack(callback);
      call();
    } else if (allowReturningLastResponse) {
      if (lastResponse != null) {
        callback.success(this.lastResponse, lastJSONResponse);
      } else {
        // Just in case lastResponse is nonexistent
        addCallBack(callback);
        call();
      }
    } else {
      // HAVE_RESPONSE without permission to reuse the cache fetches again.
      addCallBack(callback);
      call();
    }
  }

  public void addCallBack(RequestHelperCallback<T> callback) {
    callbacks.add(callback);
  }

  /**
   * Clears only lastResponse and the status; lastJSONResponse and any queued callbacks are kept.
   */
  public void reset() {
    lastResponse = null;
    requestStatus = RequestStatus.NOT_CALLED;
  }

  public enum RequestStatus {
    FETCHING, HAVE_RESPONSE, ERROR_RESPONSE, NOT_CALLED
  }
}
