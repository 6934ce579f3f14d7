// Stand-in for the Aliyun player SDK's error codes (not served by any registry).
package com.alivc.player;

public enum AliyunErrorCode {
    ALIVC_ERR_INVALID_INPUTFILE(1);

    private final int code;

    AliyunErrorCode(int code) { this.code = code; }

    public int getCode() { return code; }
}
