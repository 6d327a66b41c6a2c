/*
 * Observable number and label for UserDataView, so its text follows their changes.
 */
package com.weldemex.zhixiangkk.pages

import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.reactive.handler.observable

/**
 * UserDataView 的响应式属性
 * */
class UserDataViewAttr : ComposeAttr() {
    var num by observable(0)
    var dataType by observable("")
}
