// Stand-in for Minecraft 1.20.1's DefaultVertexFormat (com.mojang.blaze3d.vertex).
package com.mojang.blaze3d.vertex;

/**
 * This format is only a name with no vertex elements, unlike Minecraft's.
 */
public class DefaultVertexFormat {
	/** POSITION_COLOR */
	public static final VertexFormat f_85815_ = new VertexFormat("position_color");
}
