package com.privilin.download;

/**
 * 存储空间大小；调用方只把它当字段类型
 */
public class VolumeSize {
}
