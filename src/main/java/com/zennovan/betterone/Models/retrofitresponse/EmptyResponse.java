package com.zennovan.betterone.Models.retrofitresponse;

/**
 * cuz of a lot of network request doesn't need Type
 * so we need a null object to avoid crashes
 */
public class EmptyResponse
{
}
