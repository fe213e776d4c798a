// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import java.util.*;

import net.minecraft.tags.TagKey;

public class Item {
    public final Set<TagKey<Item>> tags = new HashSet<>();
}
