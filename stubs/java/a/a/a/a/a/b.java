// Stand-in for the obfuscated in-house player SDK (a.a.a.a.a.b): holder of the shared local
// playlist server and of how many offline players use it.
package a.a.a.a.a;

import java.util.concurrent.atomic.AtomicInteger;

public class b {

    private static final b INSTANCE = new b();

    /** Players using the server. */
    public final AtomicInteger a = new AtomicInteger();

    /** The server of the last offline start. */
    public volatile a_2 b;

    public static b a() {
        return INSTANCE;
    }
}
