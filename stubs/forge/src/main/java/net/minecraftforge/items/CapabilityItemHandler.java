// Stand-in for Forge's CapabilityItemHandler.
package net.minecraftforge.items;

public final class CapabilityItemHandler {
    public static final Class<IItemHandler> ITEM_HANDLER_CAPABILITY = IItemHandler.class;
}
