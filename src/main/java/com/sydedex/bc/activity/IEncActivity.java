/*
 * Contract for an activity that shows popups and dialogs by Constants ids, reacts to a tapped
 * PoiItem, and runs doOther.
 */
package com.sydedex.bc.activity;

import com.sydedex.bc.Constants;
import com.sydedex.mapapi.core.PoiItem;

public interface IEncActivity extends Constants {

	public abstract void showPopupView(Object item, final int popID);

	public abstract void onClickPoiItem(PoiItem item);

	public abstract void showDialog(int dialogId);

	public abstract void doOther();
	
}
