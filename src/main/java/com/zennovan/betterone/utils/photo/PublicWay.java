/*
 * Static state shared across the process: num, starting at 3, and one list of Activity objects.
 */
package com.zennovan.betterone.utils.photo;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共的东西
 *
 */
public class PublicWay {

    public static int num = 3;
    public static List<Activity> activityList = new ArrayList<Activity>();

}
