// Stand-in for Minecraft 1.20.1's FoodData (net.minecraft.world.food): food level and saturation, no hunger.
package net.minecraft.world.food;

public class FoodData {
	private int foodLevel = 20;
	private float saturation = 5f;

	public int m_38702_() { return foodLevel; }
	public void m_38705_(int level) { foodLevel = level; }
	public float m_38722_() { return saturation; }
	public void m_38717_(float s) { saturation = s; }
}
