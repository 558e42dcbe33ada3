/*
 * Single-field response whose QQ string carries the lookup result.
 */
package com.zennovan.betterone.Models.retrofitresponse;

public class FindByQq {
    public String QQ;//返回结果
}
