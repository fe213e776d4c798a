// Stand-in for Minecraft's ResourceLocation.
package net.minecraft.resources;

public record ResourceLocation(String m_135827_, String path) {
    public static ResourceLocation m_135820_(String id) {
        int i = id.indexOf(':');
        String namespace = i < 0 ? "minecraft" : id.substring(0, i), path = id.substring(i + 1);
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9_./-]+") ? new ResourceLocation(namespace, path) : null;
    }

    @Override
    public String toString() { return m_135827_ + ":" + path; }
}
