package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands for the app's REST backend (ApiClient.SERVER_ADDRESS) and its image host
 * (ImageLoaderUtil's image base): a plain HTTP server on 127.0.0.1 that keeps all data in memory.
 * Routes are "METHOD path" as ApiClient builds them; replies are JSON objects in the shapes the app
 * reads; stored images are served under "/" + the relative path the replies carry.
 */
public class BackendServer {

    /** One area of endpoints: the reply for a route it knows, or null. */
    interface Endpoints {
        JsonObject handle(Req req) throws Exception;
    }

    private final int port;
    private final Store store = new Store();
    private final Endpoints[] areas;
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer(int port) {
        this.port = port;
        areas = new Endpoints[]{
                new AccountEndpoints(store),
                new UserEndpoints(store),
                new FriendEndpoints(store),
                new CarEventEndpoints(store),
                new PostEndpoints(store)};
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The port the server listens on (the free one picked for port 0). */
    public int getPort() {
        return server == null ? port : server.getAddress().getPort();
    }

    /** The last SMS code sent to the mobile (account/preregister, account/forgetpassword), or null. */
    public String lastCode(String mobile) {
        synchronized (store) {
            return store.lastCodes.get(mobile);
        }
    }

    /** How many verify photos (image/uploadverifyphotoes) the user of this mobile has sent. */
    public int verifyPhotoCount(String mobile) {
        synchronized (store) {
            for (Store.User user : store.users.values()) {
                if (mobile.equals(user.mobile)) {
                    return user.verifyPhotos.size();
                }
            }
            return 0;
        }
    }

    /** The feedback texts received (feedback/create), oldest first, as "<date> <mobile>: <text>". */
    public java.util.List<String> feedback() {
        synchronized (store) {
            return new java.util.ArrayList<String>(store.feedback);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("backend: http://127.0.0.1:" + backend.getPort() + "/");
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] raw = readAll(exchange.getRequestBody());
            if ("GET".equals(method) && path.startsWith("images/")) {
                Store.Image image;
                synchronized (store) {
                    image = store.images.get(path);
                }
                if (image == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(Req.UTF8));
                } else {
                    send(exchange, 200, image.contentType, image.data);
                }
                return;
            }
            int status = 200;
            JsonObject reply;
            try {
                synchronized (store) {
                    Req req = new Req(store, method, path, exchange.getRequestHeaders().getFirst("authorization"),
                            exchange.getRequestHeaders().getFirst("Content-Type"), raw);
                    reply = null;
                    for (Endpoints area : areas) {
                        reply = area.handle(req);
                        if (reply != null) {
                            break;
                        }
                    }
                    if (reply == null) {
                        status = 404;
                        reply = Json.obj("ErrorMessage", "没有这个接口: " + method + " " + path);
                    }
                }
            } catch (Req.Refused refused) {
                status = refused.status;
                reply = refused.reply;
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                reply = Json.obj("ErrorMessage", "服务器错误: " + e);
            }
            System.out.println("backend: " + method + " " + path + " -> " + status);
            send(exchange, status, "application/json; charset=utf-8", Json.GSON.toJson(reply).getBytes(Req.UTF8));
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
