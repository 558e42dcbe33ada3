/*
 * Empty class with no fields or methods.
 */
package com.zennovan.betterone.Models.retrofitresponse.wardrobe;

public class result {

}
