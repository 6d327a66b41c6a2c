/*
 * An Attr subclass with no fields or methods of its own.
 */
package com.weldemex.zhixiangkk.view

import com.tencent.kuikly.core.base.Attr

class HtmlTextViewAttr : Attr()
