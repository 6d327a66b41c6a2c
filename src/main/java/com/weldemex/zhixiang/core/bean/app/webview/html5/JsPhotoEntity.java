package com.weldemex.zhixiang.core.bean.app.webview.html5;

import java.io.Serializable;

/**
 * The photo a photo action answers the page with; it names the source of a rejected request.
 */
public class JsPhotoEntity implements Serializable {
}
