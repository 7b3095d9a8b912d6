/*
 * Passes the part favourites list straight to MineFragment.initFavView instead of posting it
 * through a Handler, so the fragment runs on whatever thread calls onDataReady. A null or empty
 * list skips the call.
 */
package com.privilin.fm.datalistener;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.FavList;
import com.branobex.childhood.fragment.MineFragment;

import java.util.ArrayList;

public class FavPartResultDataListener implements DataProvider.DataListener {
	MineFragment mineFragment;

	public FavPartResultDataListener(MineFragment mineFragment) {
		this.mineFragment = mineFragment;
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		ArrayList<FavList> arrList = dataHolder.partFavList;
		if (arrList != null && arrList.size() > 0) {
			mineFragment.initFavView(arrList);
		}
	}

	@Override
	public void onNoData(int status) {

	}

}
