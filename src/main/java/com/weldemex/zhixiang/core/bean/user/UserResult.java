package com.weldemex.zhixiang.core.bean.user;

import com.weldemex.zhixiang.core.bean.app.http.SimpleError;
import com.weldemex.zhixiang.core.bean.school.SiteInfo;

import java.io.Serializable;

/**
 * A signed-in session: the user, the API token (with its expiry in seconds) and the school site
 * it belongs to; error is set when the login was refused.
 */
public class UserResult extends SimpleError implements Serializable {
    public User user;
    public String token;
    public long tokenExpire;
    public SiteInfo site;

    public UserResult() {
    }

    public UserResult(User user, String token, SiteInfo site) {
        this.user = user;
        this.token = token;
        this.site = site;
    }
}
