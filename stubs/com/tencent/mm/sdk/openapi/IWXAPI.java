package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's API type, which the app only hands on.
 */
public interface IWXAPI {
}
