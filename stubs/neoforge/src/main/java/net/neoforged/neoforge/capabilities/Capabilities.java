// Stand-in for NeoForge's Capabilities, each named by its type.
package net.neoforged.neoforge.capabilities;

import net.neoforged.neoforge.items.IItemHandler;

public final class Capabilities {
    public static final class ItemHandler {
        public static final Class<IItemHandler> BLOCK = IItemHandler.class;
    }
}
