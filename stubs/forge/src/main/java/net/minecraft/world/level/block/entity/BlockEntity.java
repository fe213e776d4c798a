// Stand-in for Minecraft's BlockEntity; a capability is named by its type.
package net.minecraft.world.level.block.entity;

import java.util.Optional;

public class BlockEntity {
    public Object itemHandler;

    public <T> Optional<T> getCapability(Class<T> capability) { return Optional.ofNullable(capability.cast(itemHandler)); }
}
