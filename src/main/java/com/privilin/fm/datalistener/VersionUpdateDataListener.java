/*
 * Handles a fetched version record by comparing its version code with the installed app's. When
 * the fetched code is newer it starts the update activity for a result; otherwise it can confirm
 * with a toast.
 */
package com.privilin.fm.datalistener;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.VersionInfo;
import com.privilin.app.utils.SystemUtils;
import com.branobex.childhood.fragment.UpdateActivity;

public class VersionUpdateDataListener implements DataProvider.DataListener {

	Activity mainFragment;
	VersionInfo info;
	private boolean showToast;

	public VersionUpdateDataListener(Activity mainFragment, boolean showToast) {
		this.mainFragment = mainFragment;
		this.showToast = showToast;
	}

	@Override
	public void onNoData(int reason) {
	}

	@Override
	public void onDataReady(DataHolder dataHolder) {
		info = dataHolder.versionInfo;
		if (info != null) {
			int old_version = SystemUtils
					.getAppVersionCode(mainFragment);
			// For example, an installed code of 3 against a fetched 4 opens UpdateActivity with
			// the record as the "info" extra and request code 0. Equal codes fall to the toast,
			// which shows only when showToast was passed true.
			if (old_version < info.getVersion()) {
				Intent updateIntent = new Intent(mainFragment,
						UpdateActivity.class);
				updateIntent.putExtra("info", info);
				mainFragment.startActivityForResult(updateIntent, 0);
			} else {
				if (showToast)
					Toast.makeText(mainFragment, "已经是最新版本!",
							Toast.LENGTH_SHORT).show();
			}
		}
	}
}
