/*
 * Groups the data for the position detail screen: the share link, the match info, an ad, and two
 * lists of field/value rows.
 */
package com.belriro.entity;

import java.util.List;

/**
 * 职位详情：匹配数据、广告、个人条件 grtj 与职位要求 zwyq
 */
public class PositionDetailInfo {

    private String shareUrl;
    private PositionInfo positionInfo;
    private AdInfo adInfo;
    /**
     * Unlike most list fields in these classes, neither list is initialized, so both are null
     * until set.
     */
    private List<PositionKeyInfo> grtjList;
    private List<PositionKeyInfo> zwyqList;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public List<PositionKeyInfo> getGrtjList() {
        return grtjList;
    }

    public void setGrtjList(List<PositionKeyInfo> grtjList) {
        this.grtjList = grtjList;
    }

    public List<PositionKeyInfo> getZwyqList() {
        return zwyqList;
    }

    public void setZwyqList(List<PositionKeyInfo> zwyqList) {
        this.zwyqList = zwyqList;
    }
}
