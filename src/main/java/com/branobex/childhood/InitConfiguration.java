/*
 * Holds global publish-channel values and the home page large-image flag.
 */
package com.branobex.childhood;

public class InitConfiguration
{
    public static String PUBLISH_CHANNEL = "0";
    
    public static String PUBLISH_CHANNEL_NAME = "91";  
   
    //大图开启标记，1为开启,0为关闭
    public static String INDEX_RECOMM_IMG = "0";  //首页大图
      
    
}
