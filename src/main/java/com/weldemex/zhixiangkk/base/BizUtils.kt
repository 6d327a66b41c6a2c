/*
 * Holds formatting helpers; negative time-zone offsets such as "-05:00" are kept, because only the
 * text after "+" is removed.
 */
package com.weldemex.zhixiangkk.base

/**
 * 通用业务工具。
 */
class BizUtils {

    companion object {
        /**
         * 发布时间："2026-06-17T16:55:24+08:00" -> "2026-06-17 16:55:24"
         * 先把 T 换成空格，再去掉 "+" 之后的时区偏移量。
         */
        fun formatPublishedTimeQuick(rawTime: String): String =
            rawTime.replace("T", " ").substringBefore("+")
    }
}
