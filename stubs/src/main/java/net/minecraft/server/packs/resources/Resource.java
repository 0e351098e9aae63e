// Stand-in of Minecraft's Resource (plain, for running the mod here): one file of a pack.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Resource {
    private final String packId;
    private final URL url;

    public Resource(String packId, URL url) {
        this.packId = packId;
        this.url = url;
    }

    public String sourcePackId() { return packId; }

    /**
     * Opens the file's URL with caching off, where Minecraft's Resource opens it through its
     * pack's supplier.
     */
    public InputStream open() throws IOException {
        var conn = url.openConnection();
        conn.setUseCaches(false);
        return conn.getInputStream();
    }

    public BufferedReader m_215508_() throws IOException {
        return new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8));
    }

    @Override
    public String toString() { return packId + ":" + url; }
}
