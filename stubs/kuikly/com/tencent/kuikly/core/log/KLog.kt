// Stand-in for Kuikly's KLog (not served): debug lines to stdout, errors to stderr.
package com.tencent.kuikly.core.log

object KLog {
    fun d(tag: String, msg: String) {
        println("D/$tag: $msg")
    }

    fun e(tag: String, msg: String) {
        System.err.println("E/$tag: $msg")
    }
}
