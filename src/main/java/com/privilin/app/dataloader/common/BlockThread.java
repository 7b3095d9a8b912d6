/*
 * Makes pool threads named by a shared counter that starts at 1 and rises by one per thread,
 * giving " #1", " #2" and so on.
 */
package com.privilin.app.dataloader.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class BlockThread implements ThreadFactory {

     private final AtomicInteger threadNumber = new AtomicInteger(1);
      
     public Thread newThread(Runnable r) {
         return new Thread(r, " #"+threadNumber.getAndIncrement());
         }	 
}
