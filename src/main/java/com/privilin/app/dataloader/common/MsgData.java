/*
 * Pairs a task with the values that one handler message carries for it.
 */
package com.privilin.app.dataloader.common;

public class MsgData {
  final HttpTask task;
  final Object[] data;
  public MsgData(HttpTask task, Object[] data) {
	  this.task = task;
	  this.data = data;
  }
  

}
