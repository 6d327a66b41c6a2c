// Stand-in for Kuikly's @Page (not served): names a Pager so a host can create it by name.
// KuiklyHost reads it at run time.
package com.tencent.kuikly.core.annotations

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Page(val name: String)
