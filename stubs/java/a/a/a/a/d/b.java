// Stand-in for the obfuscated in-house player SDK (a.a.a.a.d.b): the player presenter. It asks the
// cloud resource service (at PlayerParam's host) for the resource and its playlist and keeps what
// it learned: b service, c cache service, d context, e param, f resource, g the other playlist,
// h the definitions offered, i the playlist URL per definition.
package a.a.a.a.d;

import android.content.Context;

import com.weldemex.cloud.core.biz.CommonServiceImpl;
import com.weldemex.cloud.core.biz.M3U8FileService;
import com.weldemex.cloud.core.biz.M3U8FileServiceImpl;
import com.weldemex.cloud.core.biz.ResourceService;
import com.weldemex.cloud.core.biz.ResourceServiceImpl;
import com.weldemex.cloud.core.entity.M3U8Item;
import com.weldemex.cloud.core.entity.PlayResource;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.utils.FileIOUtils;
import com.weldemex.cloud.core.utils.WebvttParser;
import com.weldemex.cloud.player.entity.PlayerParam;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class b implements a_2 {

    /**
     * Setting of this stand-in: the resource service it asks (tests: the backend's url() + "/cloud/");
     * null asks the host the param names (setDebugHost).
     */
    public static String HOST;

    public ResourceService b;
    public M3U8FileService c;
    public Context d;
    public PlayerParam e;
    public PlayResource f;
    public String g;
    public List<ResourceDefinition> h = new ArrayList<>();
    public Map<ResourceDefinition, String> i = new LinkedHashMap<>();

    public b(Context context, PlayerParam param) {
        this.b = new ResourceServiceImpl();
        this.b.setHost(HOST != null ? HOST : param.getDebugHost());
        this.c = new M3U8FileServiceImpl();
        this.d = context;
        this.e = param;
    }

    /** The saved position of the resource, in seconds. */
    public int a() {
        return b.getPosition(d, e.getResNo());
    }

    /** The resource as the service describes it. */
    public Observable<PlayResource> c() {
        return b.getPlayResource(e.getResNo(), e.getToken(), e.getSSL(), "", "")
                .doOnNext(resource -> {
                    f = resource;
                    g = resource.getArgs() == null ? null : resource.getArgs().getSwitchPlaylist();
                });
    }

    /** The resource's other playlist (the audio of a video, or back). */
    public Observable<PlayResource> d() {
        return b.getPlayResource(e.getResNo(), e.getToken(), e.getSSL(), "", g)
                .doOnNext(resource -> f = resource);
    }

    /** The playlist entry of the wanted definition, or the next higher one, or the last. */
    public Observable<M3U8Item> b() {
        return b.getPlaylist(f.getArgs().getPlaylist(), true)
                .map(items -> {
                    h.clear();
                    i.clear();
                    for (M3U8Item item : items) {
                        for (ResourceDefinition definition : ResourceDefinition.values()) {
                            if (definition.name().equalsIgnoreCase(item.getLevel())) {
                                h.add(definition);
                                i.put(definition, item.getUrl());
                            }
                        }
                    }
                    ResourceDefinition wanted = e.getDefinition() == null ? ResourceDefinition.HD : e.getDefinition();
                    for (ResourceDefinition definition : ResourceDefinition.values()) {
                        if (definition.ordinal() < wanted.ordinal()) {
                            continue;
                        }
                        for (M3U8Item item : items) {
                            if (definition.name().equalsIgnoreCase(item.getLevel())) {
                                return item;
                            }
                        }
                    }
                    return items.get(items.size() - 1);
                });
    }

    /** The first subtitle, its times moved by the head clip, as a file in the cache folder. */
    public Observable<File> a(PlayResource resource) {
        PlayResource.Subtitle subtitle = resource.getArgs().getSubtitles().get(0);
        long offset = resource.getArgs().getHeadLength() * 1000L;
        return new CommonServiceImpl().getUrl(subtitle.getUrl())
                .map(text -> {
                    File file = new File(d.getCacheDir(), "subtitle_" + e.getResNo() + ".vtt");
                    FileIOUtils.writeFileFromString(file, new WebvttParser().parse(
                            new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), offset));
                    return file;
                });
    }
}
