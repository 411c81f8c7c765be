/*
 * Wraps a string map by copying two of its entries into fields at construction. The class has
 * getters only and no setters, so the values cannot change afterwards.
 */
package com.teltatra.teltatra.bean;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果的封装：resultStatus 为结果码（9000 为支付成功），result 为同步返回需要验证的信息
 */
public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * A key missing from the map leaves its field null, and passing a null map throws
     * NullPointerException here.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "resultStatus='" + resultStatus + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
