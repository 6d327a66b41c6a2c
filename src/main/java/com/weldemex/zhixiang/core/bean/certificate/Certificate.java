/*
 * Holds the read-only id and name of a certificate, filled by parsing; CertificateRecord and
 * CertificateRecordDetail each hold one.
 */
package com.weldemex.zhixiang.core.bean.certificate;

import java.io.Serializable;

/**
 * A certificate the school awards.
 */
public class Certificate implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
