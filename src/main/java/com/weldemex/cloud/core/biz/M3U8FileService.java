/*
 * Declares operations on cached M3U8 resources keyed by a resource number: single and bulk
 * lookups, existence and completeness checks, an Rx fetch of playlist content for a token, school
 * and definition, playlist parsing, offset updates, and inserts, updates and deletes.
 */
package com.weldemex.cloud.core.biz;

import com.weldemex.cloud.core.entity.M3U8Elements;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.core.entity.ResourceDefinition;

import java.util.List;

import rx.Observable;

public interface M3U8FileService {

    M3U8Resource getM3U8Resource(String no);

    Observable<M3U8Resource> getM3U8FileContent(String no, String token, String schoolId, ResourceDefinition definition);

    List<M3U8Resource> getM3U8Resources(String[] nos);

    boolean isExist(String no);

    boolean isComplete(M3U8Resource resource);

    M3U8Elements parseM3U8Elements(String playlist);

    int setOffsetLength(String resourceNo, int offset);

    void insert(M3U8Resource... m3U8Resources);

    void deleteAll();

    int delete(String no);

    int delete(M3U8Resource... m3U8Resources);

    void update(M3U8Resource... m3U8Resources);
}
