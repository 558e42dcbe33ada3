package com.zennovan.betterone.Models.retrofitresponse;

public class Size {
    /**
     * 上装：
     * clothes_length: 长度
     * clothes_bust: 胸围
     * clothes_sleeve_length: 袖长
     * <p/>
     * 下装
     * trousers_length: 裤长
     * trousers_hips: 臀围
     */
    private String clothes_length;
    private String clothes_bust;
    private String clothes_sleeve_length;
    /**
     * Top-garment fields come above and bottom-garment fields below, as the note describes.
     */
    private String trousers_length;
    private String trousers_hips;
}
