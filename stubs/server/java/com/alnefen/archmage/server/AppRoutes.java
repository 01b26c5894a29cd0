/*
 * Part of the replacement backend (see BackendServer): the about texts, the app's latest version with its
 * package, and the banners of each screen.
 */
package com.alnefen.archmage.server;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class AppRoutes {

    static final class Apk {
        String version;
        String versionCode;
        String isForce;
        String updateExplain;
        String packagePath;
    }

    static final class Banner {
        int id;
        int type;
        String imgPath;
        String isLocal;
        int sort;
    }

    private final BackendServer server;
    private final List<Apk> apks;

    AppRoutes(BackendServer server) {
        this.server = server;
        JsonObject about = server.data("about.json", JsonObject.class);
        apks = server.data("apk.json", new TypeToken<List<Apk>>() {}.getType());
        for (Apk apk : apks) {
            servePackage(apk);
        }
        List<Banner> banners = server.data("banners.json", new TypeToken<List<Banner>>() {}.getType());
        banners.sort((a, b) -> a.sort - b.sort);

        server.register("about/findAbout", request -> about);
        server.register("app/findApkLatest", request -> {
            Apk latest = null;
            for (Apk apk : apks) {
                if (latest == null || Integer.parseInt(apk.versionCode) > Integer.parseInt(latest.versionCode)) {
                    latest = apk;
                }
            }
            return latest;
        });
        server.register("banner/findBannerByType", request -> {
            List<Banner> found = new ArrayList<>();
            for (Banner banner : banners) {
                if (String.valueOf(banner.type).equals(request.get("type"))) {
                    found.add(banner);
                }
            }
            return found;
        });
    }

    void publish(String version, int versionCode, String updateExplain, boolean force) {
        Apk apk = new Apk();
        apk.version = version;
        apk.versionCode = String.valueOf(versionCode);
        apk.isForce = force ? "1" : "0";
        apk.updateExplain = updateExplain;
        apk.packagePath = "download/archmage-" + version + ".apk";
        apks.add(apk);
        servePackage(apk);
    }

    /** The package file itself is a small placeholder: nothing installs it here. */
    private void servePackage(Apk apk) {
        server.putFile(apk.packagePath, ("archmage " + apk.version + " (" + apk.versionCode + ")\n").getBytes(StandardCharsets.UTF_8));
    }
}
