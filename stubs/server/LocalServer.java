package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import javax.crypto.Cipher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's servers (feeds, material stores, their icons and zips): one small HTTP server on this
 * machine, serving what stands under its data folder. GET /a/b serves data/a/b; GET /a/b.zip, where only the folder
 * data/a/b exists, serves that folder zipped. GET /a/b?id=X serves data/a/b/X.json; with &pageSize=N (and &page=P,
 * 1 unless given) only the P-th run of N entries of that list. In a .json file, ${base} stands for the
 * server's own base URL. POST /ai/list answers the AI effect list (data/ai/list.json) as
 * {"status":200,"data":<5 characters + Base64 of the groups array>}, once the form field "data" decrypts with this server's RSA key pair, made at each start (its public key is the app's
 * "server.key" setting). Start: java stubs/server/LocalServer.java [port] [data folder].
 */
public final class LocalServer {

    private final HttpServer http;
    private final File data;
    private final KeyPair aiListKeys;

    private LocalServer(int port, File data) throws IOException {
        this.data = data;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            aiListKeys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static LocalServer start(int port, File data) throws IOException {
        return new LocalServer(port, data);
    }

    /** The base URL for the app's "server.base" setting. */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The AI list's public key (Base64 of its X.509 encoding), for the app's "server.key" setting. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(aiListKeys.getPublic().getEncoded());
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getQuery();
        int page = 1, pageSize = 0;
        if (query != null) {
            for (String param : query.split("&")) {
                if (param.startsWith("id=")) path += "/" + param.substring(3) + ".json";
                if (param.startsWith("page=")) page = Integer.parseInt(param.substring(5));
                if (param.startsWith("pageSize=")) pageSize = Integer.parseInt(param.substring(9));
            }
        }
        if (path.equals("/ai/list") && ex.getRequestMethod().equals("POST")) {
            send(ex, 200, aiList(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            return;
        }
        byte[] body = null;
        File file = new File(data, path);
        if (!file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
            body = null;
        } else if (path.endsWith("/HairstyleChanger/getGroupStickers")) {
            body = hairstyleGroups().getBytes("UTF-8");
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
            if (path.endsWith(".json")) body = new String(body, "UTF-8").replace("${base}", base()).getBytes("UTF-8");
            if (pageSize > 0) body = slice(new String(body, "UTF-8"), page, pageSize).getBytes("UTF-8");
        } else if (path.endsWith(".zip")) {
            File dir = new File(data, path.substring(0, path.length() - 4));
            if (dir.isDirectory()) body = zip(dir);
        }
        send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body);
    }

    /**
     * The hairstyle store's catalogue, built from data/hairstyle: a group per folder (named gender_length_n;
     * "boy" groups have gender "1"), a material per subfolder, named by its uniqid, whose icon.png and
     * zipped material folder are served from there.
     */
    private String hairstyleGroups() {
        StringBuilder json = new StringBuilder("{\"data\":[");
        File[] groups = new File(data, "hairstyle").listFiles(File::isDirectory);
        java.util.Arrays.sort(groups);
        for (int i = 0; i < groups.length; i++) {
            String group = groups[i].getName();
            json.append(i > 0 ? "," : "").append("{\"name\":\"").append(group).append("\",\"gender\":\"")
                    .append(group.startsWith("boy") ? "1" : "0").append("\",\"conf\":[");
            File[] materials = groups[i].listFiles(File::isDirectory);
            java.util.Arrays.sort(materials);
            for (int j = 0; j < materials.length; j++) {
                String id = materials[j].getName();
                String url = base() + "/hairstyle/" + group + "/" + id;
                json.append(j > 0 ? "," : "").append("{\"uniqid\":\"").append(id).append("\",\"min_version\":\"1.0\",")
                        .append("\"material\":{\"id\":\"").append(id).append("\",\"name\":\"").append(id)
                        .append("\",\"icon\":\"").append(url).append("/icon.png\",\"data_zip\":\"").append(url)
                        .append("/material.zip\"}}");
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    /** The page-th run of pageSize entries (page 1 first) of a list of flat objects. */
    private static String slice(String list, int page, int pageSize) {
        java.util.List<String> entries = new java.util.ArrayList<>();
        java.util.regex.Matcher entry = java.util.regex.Pattern.compile("\\{[^{}]*\\}").matcher(list);
        while (entry.find()) entries.add(entry.group());
        int from = Math.min(entries.size(), (page - 1) * pageSize);
        return "[" + String.join(",", entries.subList(from, Math.min(entries.size(), from + pageSize))) + "]";
    }

    private byte[] aiList(String form) throws IOException {
        String reply = "{\"status\":400}";
        for (String field : form.split("&")) {
            if (!field.startsWith("data=")) continue;
            try {
                byte[] encrypted = Base64.getMimeDecoder().decode(URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8));
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, aiListKeys.getPrivate());
                for (int offset = 0; offset < encrypted.length; offset += 128) {
                    cipher.doFinal(encrypted, offset, Math.min(128, encrypted.length - offset));
                }
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                break;
            }
            String groups = new String(Files.readAllBytes(new File(data, "ai/list.json").toPath()), StandardCharsets.UTF_8)
                    .replace("${base}", base());
            reply = "{\"status\":200,\"data\":\"AIFX0" + Base64.getEncoder().encodeToString(groups.getBytes(StandardCharsets.UTF_8)) + "\"}";
        }
        return reply.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, dir, dir.getName() + "/");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                add(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        LocalServer server = start(port, data);
        System.out.println("serving " + data + " at " + server.base() + " (run the app with -Dserver.base=" + server.base() + " -Dserver.key=" + server.publicKey() + ")");
    }
}
