/*
 * Chooses a map zoom level from 1 to 17 at which a span, given in millionths of a degree, fits the
 * screen both horizontally and vertically.
 */
package com.sydedex.bc.util;

public class MapUtil {
	public static class MAPSIZE{
		public int cx;
		public int cy;
	}
	public int getZoom(MAPSIZE mapsize,MAPSIZE screensize){
		int finalzoom =17;
		float cx = (float) mapsize.cx / 1000000;
	    float cy = (float) mapsize.cy / 1000000;

	    for (int i = 1; i < 19; ++i)
	    {
	        // Span width in pixels at zoom i; e.g. cx 360000 (0.36 degrees) on a 1000 px screen
	        // first exceeds at i 12 (1048.6), giving 11.
	        float lw = (256 << i) * cx / 360.0f;
	        if (lw > screensize.cx)
	        {
	            finalzoom = (i - 1);
	            break;
	        }
	    }

	    for (int i = 1; i < 19; ++i)
	    {
	        float bw = (256 << i) * cy / 180.0f;
	        if (bw > screensize.cy)
	        {
	            if ((i - 1) < finalzoom)
	            {
	                finalzoom = (i - 1);
	            }
	            break;
	        }
	    }

	    if (finalzoom < 1)
	    {
	        finalzoom = 1;
	    }
	    if(finalzoom >17){
	    	finalzoom = 17;
	    }

	    return finalzoom;
	}
}
