// Stand-in for Forge's EventPriority, first to last.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, NORMAL }
