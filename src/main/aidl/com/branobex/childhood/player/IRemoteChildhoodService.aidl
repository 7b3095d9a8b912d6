package com.branobex.childhood.player;

import com.branobex.childhood.player.IRemoteChildhoodServiceCallback;

interface IRemoteChildhoodService {
	void registerCallback(IRemoteChildhoodServiceCallback cb);
	void unregisterCallback(IRemoteChildhoodServiceCallback cb);
}
