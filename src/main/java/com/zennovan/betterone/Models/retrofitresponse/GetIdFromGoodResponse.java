/*
 * List of GetIdFromGoodListItem matches, used directly as the response type.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.util.ArrayList;

public class GetIdFromGoodResponse extends ArrayList<GetIdFromGoodListItem> {
}
