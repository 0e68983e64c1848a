// Stand-in for Minecraft 1.20.1's Packet (net.minecraft.network.protocol): a message to a client.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
