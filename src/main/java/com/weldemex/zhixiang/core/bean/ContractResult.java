package com.weldemex.zhixiang.core.bean;

/**
 * The answer to signing a contract.
 */
public class ContractResult {
    private boolean ok;

    public boolean getOk() {
        return ok;
    }
}
