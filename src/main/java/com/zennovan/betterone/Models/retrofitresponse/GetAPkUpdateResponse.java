/*
 * Update check result: version string, download link and changelog lines.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.util.ArrayList;

public class GetAPkUpdateResponse {

    public String version;
    public String link;
    public ArrayList<String> changelog;
}
