// Stand-in for Kuikly's Module (not served): a page's module; toNative hands a call to the host.
package com.tencent.kuikly.core.module

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.Pager

abstract class Module {
    lateinit var pager: Pager
        internal set

    abstract fun moduleName(): String

    /** Calls the native module of the same name; the host answers through callback, if at all. */
    protected fun toNative(methodName: String, data: JSONObject?, callback: ((JSONObject?) -> Unit)?) {
        pager.host.callNative(pager, moduleName(), methodName, data, callback)
    }
}
