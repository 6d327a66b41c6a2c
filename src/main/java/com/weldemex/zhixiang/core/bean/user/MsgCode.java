package com.weldemex.zhixiang.core.bean.user;

import com.weldemex.zhixiang.core.bean.app.http.SimpleError;

/**
 * The answer to an SMS code request: code 200 when sent, else error.
 */
public class MsgCode extends SimpleError {
    public int code;
}
