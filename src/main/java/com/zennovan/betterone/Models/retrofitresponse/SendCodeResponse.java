/*
 * Empty body type for the send-code request; it carries no fields.
 */
package com.zennovan.betterone.Models.retrofitresponse;

public class SendCodeResponse {
}
