/*
 * Base for one request in a comparison flow. makeCall stamps the start time, then runs the
 * subclass's call, and saveResult stores the response. The type field tags the kind of lookup and
 * starts as Unknown.
 */
package com.zennovan.betterone.interfaces;

import com.zennovan.betterone.Models.retrofitresponse.TypeResult;
import com.zennovan.betterone.helper.SharedPreferenceHelpers;
import com.zennovan.betterone.helper.scanner.ComparisonHandler;

import java.io.Serializable;

import retrofit.Callback;

public abstract class Caller implements Serializable {

    public ComparisonHandler comparisonHandler;
    public CallerType type = CallerType.Unknown;


    public enum CallerType {
        Unknown,
        BlurredResult,
        Barcode,
        Id,
        No,
        Taobao,
        Url
    }

    public Callback callback;
    public TypeResult result;
    public long time;

    public Caller(ComparisonHandler comparisonHandler) {
        this.comparisonHandler = comparisonHandler;
    }

    public void makeCall() {
        this.time = System.currentTimeMillis();
        call();
    }

    public void saveResult(TypeResult typeResult) {
        this.result = typeResult;
        // Persists the whole static history from ComparisonHandler, not just this result.
        SharedPreferenceHelpers.saveHistory(ComparisonHandler.getHistory());
    }

    protected abstract void call();
}
