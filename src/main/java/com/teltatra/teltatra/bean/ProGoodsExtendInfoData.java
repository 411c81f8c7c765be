/*
 * Groups the extra detail of a product: a ProSpecInfoEntity, a list of ProServiceEntity entries
 * and the publicWelfare text. It only stores references and hands them back as given. Each part
 * stays null until a setter or the full constructor fills it.
 */
package com.teltatra.teltatra.bean;

import java.util.List;

/**
 * 商品详情信息
 */

public class ProGoodsExtendInfoData {

    private ProSpecInfoEntity proSpecInfo;
    private List<ProServiceEntity> serviceArray;
    private String publicWelfare;

    public ProGoodsExtendInfoData() {
    }

    public ProGoodsExtendInfoData(ProSpecInfoEntity proSpecInfo, List<ProServiceEntity> serviceArray, String publicWelfare) {
        this.proSpecInfo = proSpecInfo;
        this.serviceArray = serviceArray;
        this.publicWelfare = publicWelfare;
    }

    public ProSpecInfoEntity getProSpecInfo() {
        return proSpecInfo;
    }

    public void setProSpecInfo(ProSpecInfoEntity proSpecInfo) {
        this.proSpecInfo = proSpecInfo;
    }

    public List<ProServiceEntity> getServiceArray() {
        return serviceArray;
    }

    public void setServiceArray(List<ProServiceEntity> serviceArray) {
        this.serviceArray = serviceArray;
    }

    public String getPublicWelfare() {
        return publicWelfare;
    }

    public void setPublicWelfare(String publicWelfare) {
        this.publicWelfare = publicWelfare;
    }

    /**
     * Nests the toString output of proSpecInfo and of each element in serviceArray, so this text
     * changes whenever those classes change theirs.
     */
    @Override
    public String toString() {
        return "ProGoodsExtendInfoData{" +
                "proSpecInfo=" + proSpecInfo +
                ", serviceArray=" + serviceArray +
                ", publicWelfare='" + publicWelfare + '\'' +
                '}';
    }
}
