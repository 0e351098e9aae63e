// Stand-in of Minecraft's NbtIo (plain, for running the mod here): binary NBT to/from streams and files.
package net.minecraft.nbt;

import java.io.*;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {}

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.write(out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        byte id = in.readByte();
        if (id != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) readPayload(id, in, 0);
    }

    public static void writeCompressed(CompoundTag tag, File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        // Creates missing parent folders first; Minecraft's writeCompressed does not, so there a
        // missing folder makes FileOutputStream fail.
        if (parent != null) parent.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(new FileOutputStream(file))))) {
            write(tag, out);
        }
    }

    public static CompoundTag readCompressed(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))))) {
            return read(in);
        }
    }

    static Tag readPayload(byte id, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        switch (id) {
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] v = new int[in.readInt()];
                for (int i = 0; i < v.length; i++) v[i] = in.readInt();
                return new IntArrayTag(v);
            }
            case Tag.TAG_LIST: {
                byte type = in.readByte();
                int n = in.readInt();
                List<Tag> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) list.add(readPayload(type, in, depth + 1));
                return new ListTag(list, n == 0 ? Tag.TAG_END : type);
            }
            case Tag.TAG_COMPOUND: {
                Map<String, Tag> map = new LinkedHashMap<>();
                byte t;
                while ((t = in.readByte()) != Tag.TAG_END) {
                    String key = in.readUTF();
                    map.put(key, readPayload(t, in, depth + 1));
                }
                return new CompoundTag(map);
            }
            // Byte arrays (7), long arrays (12) and any other id end here with an IOException,
            // although Minecraft reads byte and long arrays.
            default: throw new IOException("Unsupported NBT tag type " + id);
        }
    }
}
