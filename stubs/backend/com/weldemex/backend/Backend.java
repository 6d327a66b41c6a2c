package com.weldemex.backend;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Backend replacement: one small server on 127.0.0.1 standing in for every server the app talks
 * to, with an in-memory {@link Store} seeded from JSON. Tests and the start run it in-process:
 * <pre>
 *   Backend backend = Backend.start(null, 0);      // default seed, free port
 *   ... backend.url() ... backend.store() ...
 *   backend.stop();
 * </pre>
 * From the command line (README): {@code mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.weldemex.backend.Backend -Dexec.args="stubs/backend/seed/default.json 8080"}.
 *
 * <p><b>Bases.</b> Everything is served by the one server, each base under its own prefix, so each
 * app setting points at {@code url() + prefix}:
 * <ul>
 *   <li>{@code /} school root: /systeminfo, site (SchoolAPI calls based on the host itself);</li>
 *   <li>{@code /api/} school API (RetrofitClient: host + "/api/"); {@code /mapi_v2/} the legacy API;</li>
 *   <li>{@code /ai/} AI assistant server (AIConst.AI_SERVER_URL = url() + "/ai/");</li>
 *   <li>{@code /tenant/} tenant event collector (MMKV "tenant_setting" / "tenant_host");</li>
 *   <li>{@code /im/} IM server; {@code /update/} app-update and school-search service;</li>
 *   <li>{@code /asr} ASR websocket (ws://127.0.0.1:PORT/asr?token=...).</li>
 * </ul>
 *
 * <p><b>Adding an area</b> (for helpers): write {@code <Area>Routes implements Routes} in this
 * package and add one line {@code new <Area>Routes(),} to {@link #ROUTES}. In register(), add
 * paths with the full server path: {@code router.get("/api/courses/{courseId}", req -> ...)}.
 * A handler gets a {@link Request} (req.param / query / form / json / path("courseId"),
 * req.requireUser() answers 401 itself when nobody is signed in) and returns
 * {@link Response#json(Object)}; errors: {@code throw new HttpError(status, code, message)} or
 * return {@link Response#error}. Data: {@code store.all("courses")}, {@code store.get("courses", id)},
 * {@code store.insert("orders", obj)} (assigns "id"), {@code store.section("settings")}.
 *
 * <p><b>Seed data</b> of an area: its own file {@code stubs/backend/seed/<area>.json} (Store's
 * seed format: arrays are collections, objects are sections) and its name added to the "include"
 * list of {@code seed/default.json}. A test seed includes "default.json" and adds its own members.
 *
 * <p><b>API signing</b>: when the seed's section "apiSign" has "open": true, /api/ calls must carry
 * api_timestamp and api_signature as ApiSignInterceptor computes them ({@link ApiSignCheck}); a
 * wrong or missing signature answers 403 with code 4038001.
 */
public final class Backend {

    /** Every area of the replacement, one line each. */
    static final Routes[] ROUTES = {
            new SchoolRoutes(),
            new DiscoverRoutes(),
            new CoreRoutes(),
            new TenantRoutes(),
            new CloudRoutes(),
            new AiRoutes(),
            new KuiklyRoutes(),
            new LegacyUserRoutes(),
            new RegisterRoutes(),
            new AccountRoutes(),
            new FilesRoutes(),
            new StudyRoutes(),
            new MineRoutes(),
            new ContractRoutes(),
            new SettingRoutes(),
            new AssessmentRoutes(),
            new OlderPaperRoutes(),
            new ItemBankExerciseRoutes(),
            new DownloadRoutes(),
            new ThreadRoutes(),
            new VipRoutes(),
            new GoodsRoutes(),
            new CourseTaskRoutes(),
            new NoteRoutes(),
            new MessageRoutes(),
            new TasksRoutes(),
            new AppRoutes(),
    };

    /** Seed directory: -Dbackend.seed.dir, else stubs/backend/seed under the working directory. */
    public static File seedDir() {
        return new File(System.getProperty("backend.seed.dir", "stubs/backend/seed")).getAbsoluteFile();
    }

    private final Store mStore = new Store();
    private final Router mRouter = new Router();
    private final Server mServer;
    /** Requests read whose answer is not sent yet. */
    private final int[] mInFlight = {0};

    private Backend(int port) {
        mServer = new Server(port);
    }

    /**
     * Starts a backend on 127.0.0.1.
     *
     * @param seedPath the seed file, or null for seed/default.json in {@link #seedDir()}
     * @param port     the port, or 0 for a free one
     */
    public static Backend start(String seedPath, int port) throws IOException {
        Backend backend = new Backend(port);
        backend.mStore.load(seedPath == null ? new File(seedDir(), "default.json") : new File(seedPath));
        for (Routes routes : ROUTES) {
            routes.register(backend.mRouter, backend.mStore);
        }
        backend.mServer.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return backend;
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getListeningPort();
    }

    public Store store() {
        return mStore;
    }

    /** Stops after the answers being sent (up to 2 s), so no client sees a cut connection. */
    public void stop() {
        long deadline = System.currentTimeMillis() + 2000;
        synchronized (mInFlight) {
            while (mInFlight[0] > 0 && System.currentTimeMillis() < deadline) {
                try {
                    mInFlight.wait(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        mServer.stop();
    }

    private void finished() {
        synchronized (mInFlight) {
            mInFlight[0]--;
            mInFlight.notifyAll();
        }
    }

    /** args: [seed file or "-" for the default] [port, default 8080]. Runs until killed. */
    public static void main(String[] args) throws Exception {
        String seed = args.length > 0 && !args[0].equals("-") ? args[0] : null;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        Backend backend = start(seed, port);
        System.out.println("Backend replacement at " + backend.url()
                + " (school " + backend.url() + ", /api/, /mapi_v2/; /ai/, /tenant/, /im/, /update/, /asr)");
        Thread.currentThread().join();
    }

    private Response dispatch(Request request) {
        try {
            Response refused = ApiSignCheck.check(request, mStore);
            if (refused != null) {
                return refused;
            }
            Router.Handler handler = mRouter.match(request);
            if (handler == null) {
                System.err.println("backend: no route for " + request.method() + " " + request.path());
                return Response.error(404, 404, "Not found: " + request.method() + " " + request.path());
            }
            return handler.handle(request);
        } catch (HttpError e) {
            return e.response;
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(500, 500, String.valueOf(e));
        }
    }

    private final class Server extends NanoHTTPD {

        Server(int port) {
            super("127.0.0.1", port);
        }

        @Override
        public NanoHTTPD.Response serve(IHTTPSession session) {
            synchronized (mInFlight) {
                mInFlight[0]++;
            }
            Map<String, String> headers = session.getHeaders();
            byte[] body = new byte[0];
            try {
                String length = headers.get("content-length");
                if (length != null) {
                    body = session.getInputStream().readNBytes(Integer.parseInt(length.trim()));
                }
            } catch (IOException | NumberFormatException e) {
                return toNano(com.weldemex.backend.Response.error(400, 400, "Bad body"), null);
            }
            // NanoHTTPD keeps the last query string on a kept-alive connection when a request has
            // none; its parameters are parsed afresh, so an empty map means no query.
            String query = session.getParameters().isEmpty() ? null : session.getQueryParameterString();
            Request request = new Request(mStore, session.getMethod().name(), session.getUri(), query, headers, body);
            return toNano(dispatch(request), session.getInputStream());
        }

        @Override
        protected boolean useGzipWhenAccepted(NanoHTTPD.Response r) {
            return false;
        }

        private NanoHTTPD.Response toNano(com.weldemex.backend.Response response, InputStream in) {
            NanoHTTPD.Response nano;
            if (response.raw != null) {
                nano = new Answer(NanoHTTPD.Response.Status.OK, null, null, 0, response.raw, in);
                nano.addHeader("connection", "close");
            } else {
                nano = new Answer(status(response.status), response.contentType,
                        new ByteArrayInputStream(response.body), response.body.length, null, null);
            }
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                nano.addHeader(header.getKey(), header.getValue());
            }
            return nano;
        }
    }

    private static NanoHTTPD.Response.IStatus status(int code) {
        for (NanoHTTPD.Response.Status status : NanoHTTPD.Response.Status.values()) {
            if (status.getRequestStatus() == code) {
                return status;
            }
        }
        return new NanoHTTPD.Response.IStatus() {
            @Override
            public String getDescription() {
                return code + " Status " + code;
            }

            @Override
            public int getRequestStatus() {
                return code;
            }
        };
    }

    /** An answer that counts itself sent; a raw one writes the whole exchange itself. */
    private final class Answer extends NanoHTTPD.Response {
        private final Response.RawWriter mWriter;
        private final InputStream mIn;

        Answer(IStatus status, String mimeType, InputStream data, long length, Response.RawWriter writer,
               InputStream in) {
            super(status, mimeType, data, length);
            mWriter = writer;
            mIn = in;
        }

        @Override
        protected void send(OutputStream out) {
            try {
                if (mWriter == null) {
                    super.send(out);
                } else {
                    mWriter.write(mIn, out);
                    out.flush();
                }
            } catch (IOException e) {
                System.err.println("backend: raw answer ended: " + e);
            } finally {
                finished();
            }
        }
    }
}
