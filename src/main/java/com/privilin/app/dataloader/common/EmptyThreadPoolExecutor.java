/*
 * Holds only private static fields: pool sizes fixed at 2, the CPU count read once when the class
 * loads, and a map from tag to pool.
 */
package com.privilin.app.dataloader.common;

import java.util.HashMap;

public final class EmptyThreadPoolExecutor  {
	
   private static final int CORE_POOL_SIZE = 2;
   private static final int MAX_POOL_SIZE = 2;
private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
private static final HashMap<String, BlockThreadPoolExecutor> threadMap = new HashMap<String, BlockThreadPoolExecutor>();
}
