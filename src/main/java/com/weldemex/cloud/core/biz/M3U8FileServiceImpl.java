/*
 * Fetches an HLS playlist for a resource, rewrites it for local playback and keeps the download
 * state of each resource through a DAO. getM3U8FileContent chains the remote calls: play resource,
 * then a JSON list of definitions, then one definition's playlist text, which is parsed for key
 * and segment URLs and rewritten to point at a server on localhost port 8800. Each DAO method
 * first checks whether a DAO exists; if not, it returns null, empty, false, 0 or -40, or does
 * nothing. isComplete compares the files in the download folder with the stored segment count and
 * saves a corrected offset.
 */
package com.weldemex.cloud.core.biz;

import android.text.TextUtils;

import com.weldemex.cloud.core.data.ResourceDataBase;
import com.weldemex.cloud.core.data.database.M3U8FileDao;
import com.weldemex.cloud.core.entity.M3U8Elements;
import com.weldemex.cloud.core.entity.M3U8Item;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.utils.FileUtils;
import com.weldemex.cloud.core.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

public class M3U8FileServiceImpl implements M3U8FileService {

    /**
     * Stays null when ResourceDataBase.getInstance() returns null, which is why each DAO call is
     * guarded by checkDaoNull.
     */
    public M3U8FileDao mM3U8FileDao;
    public ResourceService mResourceService;
    public CommonService mCommonService;


    /**
     * 匹配#EXT-X-KEY:METHOD=AES-128,URI="(.*)",IV=(.*)
     */
    public Pattern M3U8_EXT_X_KEY_PAT = Pattern.compile("#EXT-X-KEY:METHOD=AES-128,URI=\"([^,\"]+)\",IV=(\\w+)", Pattern.DOTALL);
    /**
     * Needs an http or https scheme and a dotted host, so lines holding only a relative path are
     * not taken as segments by parseM3U8Elements.
     */
    public Pattern URL_PAT = Pattern.compile("(http|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&:/~\\+#]*[\\w\\-\\@?^=%&/~\\+#])?", Pattern.DOTALL);

    public M3U8FileServiceImpl() {
        ResourceDataBase dataBase = ResourceDataBase.getInstance();
        if (dataBase != null) {
            mM3U8FileDao = dataBase.m3u8FileDao();
        }
        mResourceService = new ResourceServiceImpl();
        mCommonService = new CommonServiceImpl();
    }

    public String createLocalPlaylist(String resourceNo, String playlist) {
        Matcher segmentMatcher;
        StringBuffer writeTo = new StringBuffer();
        // Group 1 is an optional key tag up to its URI, and group 2 is the URL itself, cut at a
        // quote or newline.
        Pattern pattern = Pattern.compile("(#EXT-X-KEY:[^\n]+)?((http|https)://[^\"\n]+)", Pattern.DOTALL);
        segmentMatcher = pattern.matcher(playlist);
        String host = "http://localhost:8800/" + resourceNo;
        while (segmentMatcher.find()) {
            String segmentUrl = segmentMatcher.group(2);
            String extKey = segmentMatcher.group(1);
            String localUrl;
            if (extKey != null) {
                // The key tag prefix is written back so only its URI changes, and the text after
                // the URL is kept by the next appendReplacement or appendTail.
                localUrl = extKey + "http://localhost:8800/ext_x_key/" + matchResNoInUrl(segmentUrl);
            } else {
                localUrl = host + matchSegmentUrl(segmentUrl);
            }
            segmentMatcher.appendReplacement(writeTo, localUrl);
        }
        segmentMatcher.appendTail(writeTo);
        return writeTo.toString();
    }

    private File getDownloadParentFile() {
        return Utils.getDownloadDirectory(1);
    }

    private String getResourceFilePath(String resourceNo) {
        return getDownloadParentFile().getAbsolutePath() + "/" + resourceNo;
    }

    /**
     * 匹配url中的resNo
     */
    private String matchResNoInUrl(String url) {
        // The greedy group runs to the last "&token=" in the URL; a URL without one throws, which
        // stops the whole playlist rewrite.
        Pattern resNoMatcher = Pattern.compile("resNo=([^>]+)&token=", Pattern.DOTALL);
        Matcher resNo = resNoMatcher.matcher(url);
        if (resNo.find()) {
            return resNo.group(1);
        }
        throw new RuntimeException("can not find res No in url");
    }

    /**
     * 匹配时间片名称
     */
    private String matchSegmentUrl(String url) {
        Matcher segmentMatcher;
        String segmentName = null;
        // The lookahead matches only a slash with no later slash, so group 0 runs from the last
        // slash to the end, e.g. "/s1.ts?schoolId=9"; a URL without schoolId= throws.
        Pattern pattern = Pattern.compile("(/)(?!.*\\1)([^>]+)?schoolId=([\\w\\W]*)", Pattern.DOTALL);

        segmentMatcher = pattern.matcher(url);
        if (segmentMatcher.find()) {
            segmentName = segmentMatcher.group(0);
        }
        if (TextUtils.isEmpty(segmentName)) {
            throw new RuntimeException("can not find segmentName in url");
        }

        return segmentName;
    }

    private boolean checkDaoNull() {
        return mM3U8FileDao == null;
    }

    /**
     * 获取指定清晰度的视频信息
     */
    private String getDefinitionUrl(List<M3U8Item> segs, ResourceDefinition expectDefinition) {
        // Walks the enum in declared order, skipping constants whose ordinal is below the
        // requested one, and returns the first item whose level matches a constant name, ignoring
        // case; e.g. requesting ordinal 1 with items at ordinals 0 and 2 returns the ordinal 2
        // URL.
        int standard = expectDefinition.ordinal(), index;
        //检查标准清晰度是否存在，存在返回对应的url，不存在则依次查找更高清晰度，都不存在返回最后一项的url
        ResourceDefinition[] definitions = ResourceDefinition.values();
        for (ResourceDefinition definition : definitions) {
            index = definition.ordinal();
            if (standard > index) {
                continue;
            }

            for (M3U8Item seg : segs) {
                if (definition.name().equalsIgnoreCase(seg.getLevel().toString())) {
                    return seg.getUrl();
                }
            }
        }

        // Used when no level matches; an empty list throws IndexOutOfBoundsException here.
        return segs.get(segs.size() - 1).getUrl();
    }

    @Override
    public M3U8Resource getM3U8Resource(String no) {
        if (checkDaoNull()) {
            return null;
        }
        String[] nos = new String[]{no};
        List<M3U8Resource> resources = mM3U8FileDao.getAllByResourceNo(nos);
        if (resources.size() > 0) {
            return resources.get(0);
        }
        return null;
    }

    /**
     * 获取m3u8
     */
    @Override
    public Observable<M3U8Resource> getM3U8FileContent(String no, String token, String schoolId, ResourceDefinition definition) {
        // One object per call, filled across the steps: subtitle data in the first step, playlist
        // data in the last; a second subscription writes to the same object.
        M3U8Resource m3U8Resource = new M3U8Resource();
        return mResourceService.getPlayResource(no, token, schoolId, "", "")
                .flatMap(playResource -> {
                    m3U8Resource.setSubtitleUrls(playResource.getArgs().getSubtitles());
                    m3U8Resource.setSubtitleOffset(playResource.getArgs().getHeadLength());
                    return Observable.just(playResource.getArgs().getPlaylist());
                })
                .flatMap(url -> mResourceService.getPlaylist(url, true))
                .flatMap(m3u8 -> Observable.just(getDefinitionUrl(m3u8, definition)))
                .flatMap(url -> mCommonService.getUrl(url))
                .flatMap(playList -> {
                    M3U8Elements elements = parseM3U8Elements(playList);
                    m3U8Resource.setNo(no);
                    m3U8Resource.setContent(playList);
                    m3U8Resource.setOfflineContent(createLocalPlaylist(no, playList));
                    m3U8Resource.setKeyUrls(elements.getKeyUrls());
                    m3U8Resource.setSegmentUrls(elements.getSegmentUrls());
                    // A fresh download starts at offset 0, and its length is the number of segment
                    // lines found.
                    m3U8Resource.setDownloadOffset(0);
                    m3U8Resource.setDownloadLength(elements.getSegmentUrls().size());
                    return Observable.just(m3U8Resource);
                });
    }

    /**
     * 获取m3u8
     *
     * @param nos resourceNo类型
     */
    @Override
    public List<M3U8Resource> getM3U8Resources(String[] nos) {
        if (checkDaoNull()) {
            return new ArrayList<>();
        }
        return mM3U8FileDao.getAllByResourceNo(nos);
    }

    @Override
    public boolean isExist(String no) {
        if (checkDaoNull()) {
            return false;
        }
        String[] nos = new String[]{no};
        return mM3U8FileDao.getAllByResourceNo(nos).size() > 0;
    }

    @Override
    public boolean isComplete(M3U8Resource resource) {
        if (resource != null) {
            // Each entry in the download folder named by the resource number counts as one
            // downloaded file; a null listing counts as zero.
            String[] fileNames = FileUtils.getFileByPath(getResourceFilePath(resource.getNo())).list();
            int files = fileNames != null ? fileNames.length : 0;
            // When the counts differ, the offset is set to the file count, capped at the stored
            // length (7 files of 10 gives 7; 12 of 10 gives 10), then saved before the check.
            if (files > 0 && resource.getDownloadLength() != files) {
                resource.setDownloadOffset(Math.min(files, resource.getDownloadLength()));
                update(resource);
                return resource.isComplete();
            } else if (files > 0 && resource.getDownloadLength() == files) {
                return true;
            }
        }
        return false;
    }

    @Override
    public M3U8Elements parseM3U8Elements(String playlist) {
        M3U8Elements m3U8Elements = new M3U8Elements();
        TreeSet<String> keyUrls = new TreeSet<>();
        ArrayList<String> segmentUrls = new ArrayList<>();
        String line;
        Matcher keyMatcher;
        Matcher segmentMatcher;
        ByteArrayInputStream bais = new ByteArrayInputStream(playlist.getBytes());
        BufferedReader br = new BufferedReader(new InputStreamReader(bais));
        try {
            // Each line is checked for an AES-128 key tag first, so a key line is never also
            // counted as a segment.
            while ((line = br.readLine()) != null) {
                keyMatcher = M3U8_EXT_X_KEY_PAT.matcher(line);
                segmentMatcher = URL_PAT.matcher(line);
                if (keyMatcher.find()) {
                    // The TreeSet keeps key URIs sorted and drops repeats, while segment lines
                    // keep playlist order and their whole text.
                    keyUrls.add(keyMatcher.group(1));
                } else if (segmentMatcher.find()) {
                    segmentUrls.add(line);
                }

            }
        } catch (IOException e) {
            // An I/O error is only printed; the URLs gathered so far are still returned.
            e.printStackTrace();
        }
        m3U8Elements.setKeyUrls(keyUrls);
        m3U8Elements.setSegmentUrls(segmentUrls);

        return m3U8Elements;
    }

    @Override
    public int setOffsetLength(String resourceNo, int offset) {
        if (checkDaoNull()) {
            // -40 means no DAO and -41 means no stored record, so callers can tell these from a
            // real offset.
            return -40;
        }
        List<M3U8Resource> resources = mM3U8FileDao.getAllByResourceNo(new String[]{resourceNo});
        if (resources.size() == 0) {
            return -41;
        }
        M3U8Resource resource = resources.get(0);
        if (resource.isComplete()) {
            return resource.getDownloadLength();
        }
        // The offset is added to the stored one, e.g. stored 3 plus 2 saves and returns 5; a
        // complete resource is left as is and returns its length.
        offset += resource.getDownloadOffset();
        resource.setDownloadOffset(offset);
        mM3U8FileDao.update(resource);
        return offset;
    }

    @Override
    public void insert(M3U8Resource... m3U8Resources) {
        if (checkDaoNull()) {
            return;
        }
        mM3U8FileDao.insert(m3U8Resources);
    }

    @Override
    public void deleteAll() {
        if (checkDaoNull()) {
            return;
        }
        mM3U8FileDao.deleteAll();
    }


    @Override
    public int delete(String no) {
        // Builds a resource holding only the number and passes it to the varargs delete, which
        // returns the DAO's count.
        M3U8Resource resource = new M3U8Resource();
        resource.setNo(no);
        return delete(resource);
    }

    @Override
    public int delete(M3U8Resource... m3U8Resources) {
        if (checkDaoNull()) {
            return 0;
        }
        return mM3U8FileDao.delete(m3U8Resources);
    }

    @Override
    public void update(M3U8Resource... m3U8Resources) {
        if (checkDaoNull()) {
            return;
        }
        mM3U8FileDao.update(m3U8Resources);
    }
}
