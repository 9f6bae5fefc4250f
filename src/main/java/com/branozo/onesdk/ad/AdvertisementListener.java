package com.branozo.onesdk.ad;

/**
 * Ad result callbacks. MfpAdController passes its platform name and an empty errMsg on success.
 */
public interface AdvertisementListener {
    /**
     * 广告初始化结果
     *
     * @param success  是否成功
     * @param platform 平台名称
     */
    void onInitResult(boolean success, String platform);

    /**
     * 广告加载结果回调
     *
     * @param success  是否加载成功
     * @param platform 广告平台
     * @param errMsg   失败消息
     */
    void onLoadResult(boolean success, String platform, String errMsg);

    /**
     * 广告播放结果回调
     *
     * @param success  是否成功
     * @param platform 广告平台
     * @param errMsg   失败消息
     */
    void onShowResult(boolean success, String platform, String errMsg);
}
