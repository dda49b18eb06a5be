/*
 * Mutable rectangle stored as four shorts for position and size. Int inputs are narrowed by
 * casting, so values outside the short range wrap.
 */
package com.albelio.d;

public final class RenderRect
{
    public short x;
    public short y;
    public short width;
    public short height;
    
    public RenderRect(short[] args){
    	this(args[0], args[1], args[2], args[3]);
    }
    
    public RenderRect(int[] args){
    	this((short)args[0], (short)args[1], (short)args[2], (short)args[3]);
    }

    public RenderRect()
    {
        width = 480;
        height = 800;
    }

    public RenderRect(char dum){

    }

    public RenderRect(byte size){
        width = 140;
        height = 140;
    }

    public RenderRect(RenderRect renderRect)
    {
        x = renderRect.x;
        y = renderRect.y;
        width = renderRect.width;
        height = renderRect.height;
    }

    private RenderRect(short x,short y,short width,short height){
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public RenderRect(int x,int y,int width,int height){
        this.x = (short)x;
        this.y = (short)y;
        this.width = (short)width;
        this.height = (short)height;
    }

    public final int centerX(){
        // Halves the width with a shift: x=10, width=21 gives 10+10=20.
        return x + (width >> 1);
    }
    
    public final int centerY(){
        return y + (height >> 1);
    }
    
    public final void move(int x,int y){
        // Compound assignment narrows the sum back to short, so large moves wrap around.
        this.x += x;
        this.y += y;
    }    
    
    public final boolean isInside(int x,int y){
    	// All four comparisons are strict, so points on an edge count as outside: with x=0 and
    	// width=10, only x values 1 to 9 are inside.
    	return x < (this.x + width) && this.x < x && y < (this.y + height) && this.y < y;    		
    }

    public final void inflate(int width,int height)
    {
        x -= width;
        y -= height;
        this.width += width + width;
        this.height += height + height;
    }

    @Override
    public final String toString()
    {
        return x + " " + y + " " + width + " " + height;
    }
}
