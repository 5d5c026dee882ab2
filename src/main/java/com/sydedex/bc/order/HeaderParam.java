/*
 * Holds the client identity values that OrderUtil's getHeaderData writes into every request
 * header.
 */
package com.sydedex.bc.order;

import android.os.Build;

public class HeaderParam {
    public String agent = "X-ANDR";
    
    public String version = "5.3";
    
    public String platform = Build.VERSION.RELEASE;
    
    public String device = Build.MODEL;
}
