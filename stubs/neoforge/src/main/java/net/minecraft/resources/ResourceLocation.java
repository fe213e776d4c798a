// Stand-in for Minecraft's ResourceLocation.
package net.minecraft.resources;

public record ResourceLocation(String getNamespace, String path) {
    public static ResourceLocation tryParse(String id) {
        // Unlike Minecraft, which falls back to the minecraft namespace for ":stone", an empty
        // namespace gives null here.
        String[] parts = (id.contains(":") ? id : "minecraft:" + id).split(":", 2);
        return parts[0].matches("[a-z0-9_.-]+") && parts[1].matches("[a-z0-9_./-]+") ? new ResourceLocation(parts[0], parts[1]) : null;
    }

    @Override
    public String toString() { return getNamespace + ":" + path; }
}
