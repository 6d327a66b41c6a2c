/*
 * Callback that receives a string-to-string map through its single method, uploadFilesSuccess.
 */
package com.weldemex.itembank.listener;

import java.util.Map;

public interface UploadSuccessListener {
    void uploadFilesSuccess(Map<String, String> attachMap);
}
