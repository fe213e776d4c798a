// Stand-in for Minecraft's AbstractContainerMenu: counts syncs, as no client is there.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    public int syncs;

    public void m_182423_() { syncs++; }
}
