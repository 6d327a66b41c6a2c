/*
 * Property builder for MyImageView that returns itself so calls can chain.
 */
package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.base.Attr

class MyImageAttr : Attr() {
    fun src(src: String): MyImageAttr {
        "src" with src
        return this
    }
}
