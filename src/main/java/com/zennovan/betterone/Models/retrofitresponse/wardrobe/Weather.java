package com.zennovan.betterone.Models.retrofitresponse.wardrobe;

//天气
public class Weather {
    /**
     * All values are strings; the field Weather has the same name as the class.
     */
    public String TempertureOfDay;//温度
    public String Weather;//天气描述
    public String picture;//天气图片url
}
