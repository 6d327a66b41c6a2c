package com.weldemex.zhixiangkk.base

/**
 * 全局常量
 */
object Const {
    /**
     * 网校站点地址（不带结尾的 /），接口路径拼在其后；页面参数 host 非空时覆盖它（见 BasePager）
     */
    var SCHOOL_URL = "https://www.example.com"
}
