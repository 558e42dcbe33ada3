/*
 * Flag telling whether an invitation code is to be used.
 */
package com.zennovan.betterone.Models.retrofitresponse;

public class NeedActivityCodeResponse {
    public boolean use_invitation_code;
}
