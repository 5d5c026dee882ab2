/*
 * Integer codes shared by activities and helpers for handler messages, dialogs, popups and tasks,
 * grouped by thousands (1000s messages plus 6001, 2000s dialogs, 3000s popups, 4001 task). Classes
 * implement the interface to use the names unqualified.
 */
package com.sydedex.bc;

public interface Constants {

	static final boolean DEBUG = false;
	
	// Message Type
	static final int MSG_DOWNLOADER = 6001;
	
	static final int MSG_AROUNT_INIT = 1001;
	static final int MSG_MY_LOCATION = 1002;
	static final int MSG_SEARCH = 1003;
	
	static final int MSG_SEARCH_ROUTE = 1004;
	static final int MSG_SEARCH_SEARCH_ERROR = 1005;
	static final int MSG_SEARCH_AROUND = 1006;
	static final int MSG_SEARCH_RANGE = 1007;
	static final int MSG_SEARCH_SEARCH_EMPTY = 1008;

	// Dialog ID
	static final int DLG_ID_SEARCH_WAITING = 2001;
	static final int DLG_ID_POSITIONING = 2002;
	static final int DLG_ID_SEARCH_AROUND = 2003;
	static final int DLG_ID_TIP_SETTING_GPS = 2004;
	static final int DLG_ID_SEARCH_ROUTE = 2005;
	
	static final int DLG_ID_NO_NETWORD = 2006;
	
	static final int POP_ID_ROUTE = 3001;
	static final int POP_ID_INFO = 3002;
	static final int POP_ID_ROUTEINFO = 3003;
	
	static final int TASK_ID_SEARCH = 4001;
	
	/**
	 * Points at Range.FIVE_KM, so ActivityUtils.getZoom turns the default radius into Zoom.FIVE,
	 * level 13.
	 */
	static final int RANGE_DEFAULT = Range.FIVE_KM;
	static final int ERR_INTERNET_DISCONNECTED = 106;
}
