package com.branobex.childhood.player;

interface IRemoteChildhoodServiceCallback {
	void playStateChanged(int what, int arg1, int arg2);
}
