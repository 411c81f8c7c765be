/*
 * Wraps a single boolean that the only constructor requires, since there is no no-argument form.
 * The setter can replace it later.
 */
package com.teltatra.teltatra.event;

/**
 * 处理地址管理中的操作
 * 判断是否有是否更新数据，
 * true：更新，false:无需改变
 */

public class AddrManagerEvent {
    private boolean isAddressArray;
    public AddrManagerEvent(boolean isAddressArray) {
        this.isAddressArray = isAddressArray;
    }

    public boolean isAddressArray() {
        return isAddressArray;
    }

    public void setAddressArray(boolean addressArray) {
        isAddressArray = addressArray;
    }
}
