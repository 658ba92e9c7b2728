/*
 * Holds one visual bullet's current position, previous position and velocity, and simulate
 * advances them one tick with drag and gravity.
 */
package com.telreno.DDBS.client.visual;

public class ClientBullet {
    public double prevPosX, prevPosY, prevPosZ;
    public double posX, posY, posZ;
	public double velX, velY, velZ;
    public int levelIndex;
    public int index;
    public int color;

	private static final double TICK_DURATION = 0.05;
	private static final double AIR_RESISTANCE = Math.sqrt(0.99);
	private static final double GRAVITY_PER_TICK = 0.49;

	public void simulate() {
        prevPosX = posX; prevPosY = posY; prevPosZ = posZ;

    	// Position moves with the velocity from before this tick's drag and gravity; for example,
    	// velY 10 adds 0.5 to posY, then velY becomes about 10 * 0.995 - 0.49 = 9.46.
    	posX += velX * TICK_DURATION;
		posY += velY * TICK_DURATION;
		posZ += velZ * TICK_DURATION;

        velX *= AIR_RESISTANCE;
		velY *= AIR_RESISTANCE;
		velY -= GRAVITY_PER_TICK; 
		velZ *= AIR_RESISTANCE;
    }

    public void set(double x, double y, double z, double vx, double vy, double vz) {
        // Copying the position into prev gives a zero-length line until the next simulate.
        prevPosX = posX = x;
        prevPosY = posY = y;
        prevPosZ = posZ = z;
        velX = vx;
        velY = vy;
        velZ = vz;
    }
}
