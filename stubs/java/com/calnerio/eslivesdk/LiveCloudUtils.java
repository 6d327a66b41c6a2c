/*
 * Stand-in for the LiveCloud SDK's LiveCloudUtils (com.calnerio.eslivesdk, absent here): reads the
 * claims of the JWT a live room URL carries (a query value or path segment of the form
 * header.payload.signature, or the whole string). The signature is not checked; that is the
 * server's job. No JWT gives an empty map.
 */
package com.calnerio.eslivesdk;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LiveCloudUtils {

    public static Map<String, Object> parseJwt(String url) {
        Map<String, Object> claims = new HashMap<>();
        if (url == null) {
            return claims;
        }
        List<String> candidates = new ArrayList<>();
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                candidates.add(uri.getQueryParameter(name));
            }
            candidates.addAll(uri.getPathSegments());
        }
        candidates.add(url);
        for (String candidate : candidates) {
            String[] parts = candidate == null ? new String[0] : candidate.split("\\.");
            if (parts.length != 3) {
                continue;
            }
            try {
                byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                JSONObject json = new JSONObject(new String(payload, StandardCharsets.UTF_8));
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    claims.put(key, json.get(key));
                }
                return claims;
            } catch (IllegalArgumentException | JSONException e) {
                // Not a JWT: try the next candidate.
            }
        }
        return claims;
    }
}
